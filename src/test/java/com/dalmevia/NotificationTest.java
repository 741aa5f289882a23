package com.dalmevia;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import java.util.Arrays;

import com.dalmevia.databasesql.DatabaseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    private static void store(DatabaseHandler db, String title, String message, String read) {
        ContentValues values = new ContentValues();
        values.put(DatabaseHandler.KEY_TITLE, title);
        values.put(DatabaseHandler.KEY_MESSAGE, message);
        values.put(DatabaseHandler.KEY_READ, read);
        db.getWritableDatabase().insert(DatabaseHandler.TABLE_NOTIFICATIONS, null, values);
    }

    @Test
    public void bothScreensListTheStoredNotifications() {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        store(db, "Holiday", "School is closed on Monday", "1");
        store(db, "Exam", "Maths test on Friday", DatabaseHandler.UNREAD);
        for (Class<? extends Activity> screen : Arrays.asList(Notification.class, NotificationA.class)) {
            ListView list = (ListView) Robolectric.buildActivity(screen).setup().get().findViewById(R.id.list);
            assertEquals(2, list.getChildCount());
            View read = list.getChildAt(0), unread = list.getChildAt(1);
            assertEquals("Holiday", ScreenTestBase.text(read, R.id.notificationTitle));
            assertEquals("School is closed on Monday", ScreenTestBase.text(read, R.id.notificationMessage));
            assertEquals("Exam", ScreenTestBase.text(unread, R.id.notificationTitle));
            assertEquals(Color.TRANSPARENT, ((ColorDrawable) read.getBackground()).getColor());
            assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.unread_notification),
                    ((ColorDrawable) unread.getBackground()).getColor());
        }
    }
}
