package com.dalmevia;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

// a tall screen, so that every week of a month is laid out
@Config(qualifiers = "h800dp")
@RunWith(RobolectricTestRunner.class)
public class CalendarTest extends ScreenTestBase {

    private static final int TODAY = LocalDate.now().getDayOfMonth();

    private View open(String userId) throws InterruptedException {
        prefs("Login", "id", userId);
        View screen = Robolectric.buildActivity(CalendarView.class).setup().get().getWindow().getDecorView();
        waitFor(() -> text(screen, R.id.totalDays).length() > 0);
        return screen;
    }

    // the grid's cell of a day of the month shown
    private static View day(View screen, int day) {
        GridView grid = (GridView) screen.findViewById(R.id.gridview);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (text(grid.getChildAt(i), R.id.date).equals(String.valueOf(day))) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("no day " + day);
    }

    private static String mark(View screen, int day) {
        return text(day(screen, day), R.id.date_icon);
    }

    @Test
    public void opensOnThisMonthWithItsMarksAndTotals() throws Exception {
        LocalDate today = LocalDate.now();
        int other = TODAY == 1 ? 2 : 1, empty = TODAY == 28 ? 27 : 28;
        server.record("12", today.toString(), "Absent");
        server.record("12", today.withDayOfMonth(other).toString(), "Late");
        server.record("12", today.minusMonths(1).toString(), "Present");
        View screen = open("12");
        waitFor(() -> mark(screen, TODAY).equals("A"));
        assertEquals(Color.parseColor("#ae0404"), ((ColorDrawable) day(screen, TODAY).getBackground()).getColor());
        assertEquals("L", mark(screen, other));
        assertEquals("", mark(screen, empty));
        assertEquals(Arrays.asList("2", "0", "1", "1"), Arrays.asList(text(screen, R.id.totalDays),
                text(screen, R.id.present), text(screen, R.id.absent), text(screen, R.id.late)));
    }

    @Test
    public void nextCrossesIntoJanuaryOfTheNextYear() throws Exception {
        int year = LocalDate.now().getYear();
        server.record("12", year + "-01-15", "Absent");
        server.record("12", (year + 1) + "-01-15", "Late");
        View screen = open("12");
        TextView totalDays = (TextView) screen.findViewById(R.id.totalDays);
        for (int month = LocalDate.now().getMonthValue(); month <= 12; month++) {
            totalDays.setText("");
            screen.findViewById(R.id.next).performClick();
            waitFor(() -> totalDays.length() > 0);
        }
        waitFor(() -> mark(screen, 15).equals("L"));
        assertEquals("January " + (year + 1), text(screen, R.id.title));
        assertEquals(Arrays.asList("1", "1"), Arrays.asList(text(screen, R.id.totalDays), text(screen, R.id.late)));
    }

    @Test
    public void anEmptyAnswerClearsTheMarksOfAnother() throws Exception {
        server.record("12", LocalDate.now().toString(), "Absent");
        View first = open("12");
        waitFor(() -> mark(first, TODAY).equals("A"));
        View second = open("14");
        waitFor(() -> ShadowToast.showedToast("No data available !!") && mark(second, TODAY).isEmpty());
    }

    @Test
    public void childRowsColourTheirStatus() {
        List<DataModelChildAttendance> rows = Arrays.asList(new DataModelChildAttendance("Absent", "2026-12-01"),
                new DataModelChildAttendance("Late", "2026-12-02"), new DataModelChildAttendance("Present", "2026-12-03"));
        ChildAttendanceAdapter adapter = new ChildAttendanceAdapter(rows, RuntimeEnvironment.getApplication());
        int[] colours = {Color.RED, Color.parseColor("#c9c60c"), Color.parseColor("#FF0FD149")};
        for (int i = 0; i < 3; i++) {
            View row = adapter.getView(i, null, null);
            assertEquals(rows.get(i).getStatus(), text(row, R.id.status_attnd));
            assertEquals(rows.get(i).getAttendence_date(), text(row, R.id.date_attend));
            assertEquals(colours[i], ((TextView) row.findViewById(R.id.status_attnd)).getCurrentTextColor());
        }
    }
}
