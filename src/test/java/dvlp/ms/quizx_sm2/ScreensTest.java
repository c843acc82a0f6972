/*
 * Checks MainActivity's routing and subject list and the tabs of S3, with all data coming from
 * SharedPreferences. registered() seeds a faculty "med" with two subjects and is reused by the
 * other test classes. Without seeded data MainActivity starts splash1 and finishes; with it,
 * MainActivity lists the subjects and a row click opens S3 with that subject's seq and name.
 */
package dvlp.ms.quizx_sm2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher's routing, the subject list and the subject screen. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    Context context = RuntimeEnvironment.getApplication();

    @Test
    public void newUserIsSentToTheSplash() {
        // With no stored preferences this launch counts as a new user.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(splash1.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    /** A registered user of faculty "med" whose data holds two subjects. */
    static void registered(Context context) {
        // splash false passes the launcher check, and current "med" selects lists_med. The
        // comma-separated names give two subjects; dwrat "2,1" gives the second a count of 1, and
        // 2/names1 with 2/num1 give subject 2's first tab one item.
        context.getSharedPreferences("Admin", 0).edit().putBoolean("splash", false)
                .putString("current", "med").putString("current_name", "كلية الطب").commit();
        context.getSharedPreferences("lists_med", 0).edit().putString("0/names", "التشريح,الفيزيولوجيا")
                .putString("0/dwrat", "2,1").putString("0/prat", "1,0")
                .putString("2/names1", "دورة 2024").putString("2/num1", "2").commit();
    }

    @Test
    public void subjectListOpensTheSubjectWithItsTabs() {
        registered(context);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("كلية الطب", ((TextView) main.findViewById(R.id.name_app)).getText().toString());
        RecyclerView subjects = Backend.laidOut(main.findViewById(R.id.recycler_main));
        assertEquals(2, subjects.getAdapter().getItemCount());
        RecyclerView.ViewHolder second = subjects.findViewHolderForAdapterPosition(1);
        // The second subject's count comes from the second value of 0/dwrat.
        assertEquals("عدد الدورات : 1", ((TextView) second.itemView.findViewById(R.id.thirdly_address)).getText().toString());
        second.itemView.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(S3.class.getName(), open.getComponent().getClassName());
        // Position 1 opens seq "2", so seq is the 1-based place of the subject in 0/names.
        assertEquals("2", open.getStringExtra("seq"));
        assertEquals("الفيزيولوجيا", open.getStringExtra("name"));

        S3 subject = Robolectric.buildActivity(S3.class, open).setup().get();
        TabLayout tabs = subject.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("الدورات", tabs.getTabAt(0).getText().toString());
        RecyclerView rounds = subject.findViewById(R.id.recycler_address_dw);
        // The first tab's list holds the single item seeded under 2/names1.
        assertEquals(1, rounds.getAdapter().getItemCount());
    }
}
