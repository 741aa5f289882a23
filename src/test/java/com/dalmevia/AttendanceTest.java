package com.dalmevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.RadioGroup;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AttendanceTest extends ScreenTestBase {

    private static AttendanceDetailActivity start(String classId) {
        prefs("Attendance", "Teacher_id", "1", "classId1", classId, "cls_secId", "2");
        return Robolectric.buildActivity(AttendanceDetailActivity.class).setup().get();
    }

    private ListView open(String classId) throws InterruptedException {
        ListView list = (ListView) start(classId).findViewById(R.id.attendanceListCurrent);
        waitFor(() -> list.getChildCount() > 0 && list.getChildCount() == list.getCount());
        return list;
    }

    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void teacherHomeOpensTheAttendanceScreen() {
        TeacherHomePage home = Robolectric.buildActivity(TeacherHomePage.class).setup().get();
        home.findViewById(R.id.openAttendance).performClick();
        assertEquals(AttendanceDetailActivity.class.getName(), started(home));
    }

    @Test
    public void loadsTheClassWithEveryonePresent() throws Exception {
        ListView list = open("5");
        assertEquals(4, list.getCount());
        assertEquals("Meera Shah", text(list.getChildAt(1), R.id.textView1));
        assertEquals("2", text(list.getChildAt(1), R.id.roll_no_result));
        for (int i = 0; i < 4; i++) {
            assertEquals(R.id.answer0, ((RadioGroup) list.getChildAt(i).findViewById(R.id.group_me)).getCheckedRadioButtonId());
        }
        // the ads stand-in answers that no ad was filled
        assertTrue(ShadowToast.showedToast("FF"));
    }

    @Test
    public void submitRecordsTheChangesAndPresentForTheRest() throws Exception {
        open("6"); // another class, left without submitting
        ListView list = open("5");
        list.getChildAt(1).findViewById(R.id.answer1).performClick();
        list.getChildAt(2).findViewById(R.id.answer2).performClick();
        list.getRootView().findViewById(R.id.takeAttendance).performClick();
        waitFor(() -> ShadowToast.showedToast("Attendance saved for 4 students"));
        String today = LocalDate.now().toString();
        assertEquals("Present", server.statusOn("11", today));
        assertEquals("Absent", server.statusOn("12", today));
        assertEquals("Late", server.statusOn("13", today));
        assertEquals("Present", server.statusOn("14", today));
        assertNull(server.statusOn("21", today));
        assertEquals("", Comman_file.stetus);
    }

    @Test
    public void aFailedRequestClosesTheWaitDialog() throws Exception {
        ListView list = open("5");
        server.stop();
        list.getRootView().findViewById(R.id.takeAttendance).performClick();
        waitFor(() -> ShadowToast.showedToast("Attendance not saved !!"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        start("5");
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anEmptyClassSaysNoData() throws Exception {
        start("9");
        waitFor(() -> ShadowToast.showedToast("No data available !!"));
    }

    @Test
    public void upArrowGoesBackToTeacherHome() {
        AttendanceDetailActivity activity = start("5");
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(TeacherHomePage.class.getName(), started(activity));
        assertTrue(activity.isFinishing());
    }
}
