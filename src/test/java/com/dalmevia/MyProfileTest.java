package com.dalmevia;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyProfileTest extends ScreenTestBase {

    private View open(String id, String image) throws InterruptedException {
        prefs("Login", "id", id, "display_name", "Ravi Kumar", "user_image", image);
        return Robolectric.buildActivity(MyProfileActivity.class).setup().get().getWindow().getDecorView();
    }

    private static String[] texts(View screen, int... ids) {
        String[] texts = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            texts[i] = text(screen, ids[i]);
        }
        return texts;
    }

    @Test
    public void showsTheStudentsDetailsAndPhoto() throws Exception {
        File photo = File.createTempFile("photo", ".png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", photo);
        View screen = open("11", photo.toURI().toString());
        waitFor(() -> text(screen, R.id.textCity).length() > 0
                && ((ImageView) screen.findViewById(R.id.user_image)).getDrawable() instanceof BitmapDrawable);
        assertEquals(Arrays.asList("Ravi Kumar", "Class 5", "A", "1", "2026-2027", "2015-06-01", "Male", "B+", "111122223333",
                "GR-501", "4 Hill Street", "ravi.kumar@school.test", "9800000011", "Pune", "Maharashtra"),
                Arrays.asList(texts(screen, R.id.name_of_logged_in, R.id.class_nameM, R.id.section_nameM, R.id.roll_noM,
                        R.id.academic_year, R.id.date_of_birth, R.id.gender, R.id.blood_group, R.id.aadhar_number, R.id.gr_number,
                        R.id.textAddress, R.id.textEmail, R.id.textPhone, R.id.textCity, R.id.textState)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.roll_lin).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.slash).getVisibility());
    }

    @Test
    public void theLoadingDialogsThreadEndsOnceTheProfileArrives() throws Exception {
        View screen = open("11", "");
        waitFor(() -> text(screen, R.id.textCity).length() > 0 && !ShadowDialog.getLatestDialog().isShowing());
        Thread.sleep(500);
        shadowOf(getMainLooper()).idle();
        Thread.sleep(500);
        assertTrue(shadowOf(getMainLooper()).isIdle());
    }

    @Test
    public void hidesTheRowsTheServerHasNoValueFor() throws Exception {
        View screen = open("1", "");
        waitFor(() -> screen.findViewById(R.id.section_nameM).getVisibility() == View.GONE);
        for (int row : new int[]{R.id.gr_lin, R.id.roll_lin, R.id.bg_lin, R.id.AN_lin, R.id.AY_lin, R.id.slash}) {
            assertEquals(View.GONE, screen.findViewById(row).getVisibility());
        }
        assertEquals("12 Lake Road", text(screen, R.id.textAddress));
    }

    @Test
    public void updateSendsTheEditedFieldsToTheServer() throws Exception {
        View screen = open("11", "");
        EditText city = (EditText) screen.findViewById(R.id.textCity);
        waitFor(() -> city.length() > 0);
        assertFalse(city.isEnabled());
        screen.findViewById(R.id.editCity).performClick();
        assertTrue(city.isEnabled());
        city.setText("Nashik");
        screen.findViewById(R.id.updateMyProfile).performClick();
        assertFalse(city.isEnabled());
        waitFor(() -> ShadowToast.showedToast("Profile updated successfully"));
        assertEquals("Nashik", server.profile("11", "City"));
        assertEquals("4 Hill Street", server.profile("11", "Address"));
    }

    @Test
    public void offlineSaysThereIsNoConnection() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        open("11", "");
        assertTrue(ShadowToast.showedToast("Ooops !!! No Internet Connection "));
    }
}
