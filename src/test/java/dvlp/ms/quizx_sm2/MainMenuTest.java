/*
 * Robolectric tests of MainActivity's options menu on a registered device. Each test fills the
 * preference files that the screens read, opens a fresh MainActivity and checks the rows shown by
 * favourites, history, paid subjects and the faculty dialog. dialogList clicks a menu item and
 * takes the RecyclerView out of the dialog's custom panel; laidOut gives it a size so that its
 * rows get view holders. The last test registers two faculties against the local server and checks
 * that switching between them keeps each faculty's questions.
 */
package dvlp.ms.quizx_sm2;

import static dvlp.ms.quizx_sm2.Backend.laidOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's menu, favourites, history, paid subjects and faculties. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    Context context = RuntimeEnvironment.getApplication();
    MainActivity main;

    @Before
    public void registered() {
        // Gives the device its own Android id before the shared registered set-up runs.
        Backend.device("device-menu");
        ScreensTest.registered(context);
    }

    MainActivity open() {
        // Builds a new activity each time, so it rereads the preferences a test has just changed.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return main;
    }

    /** The list that a menu item shows in its dialog. */
    RecyclerView dialogList(int item) {
        shadowOf(main).clickMenuItem(item);
        // Idling lets the dialog finish showing before its views are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // AlertDialog.Builder.setView places the list inside the custom panel as its only child.
        ViewGroup custom = ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.custom);
        return laidOut((RecyclerView) custom.getChildAt(0));
    }

    static String text(RecyclerView list, int position, int view) {
        // Works only on a laid-out list; an unbound position gives a null holder and so a
        // NullPointerException.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(view)).getText().toString();
    }

    @Test
    public void favouritesListSubjectsThenTheChosenOnesQuestions() {
        // Favourite questions are stored per subject as "///"-separated fields, with the text
        // "null" standing for an absent choice or explanation.
        context.getSharedPreferences("med_fav1", 0).edit().putString("name", "التشريح").putInt("num", 1)
                .putString("A0", "س1///أ///ب///null///null///null///A///null///").commit();
        context.getSharedPreferences("med_fav2", 0).edit().putString("name", "الفيزيولوجيا").putInt("num", 2)
                .putString("A0", "س2///أ///ب///ج///د///null///C///الشرح///")
                .putString("A1", "س3///أ///ب///ج///د///هـ///E///null///").commit();
        shadowOf(open()).clickMenuItem(R.id.fav);
        Intent intent = shadowOf(main).getNextStartedActivity();
        Fav fav = Robolectric.buildActivity(Fav.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView subjects = laidOut(fav.findViewById(R.id.recycler_address_sub));
        assertEquals(2, subjects.getAdapter().getItemCount());
        assertEquals("الفيزيولوجيا", text(subjects, 1, R.id.main_address_fav));
        assertEquals("عدد الأسئلة : 2", text(subjects, 1, R.id.sub_address_fav));

        subjects.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping a subject turns the pager to its questions page.
        assertEquals(1, ((ViewPager) fav.findViewById(R.id.view_pager_fav)).getCurrentItem());
        RecyclerView questions = laidOut(fav.findViewById(R.id.recycler_address_ques));
        assertEquals(2, questions.getAdapter().getItemCount());
        // Questions are numbered from 1, with a "1- " prefix.
        assertEquals("1- س2", text(questions, 0, R.id.question_fav));
        // The explanation shows only when its field is not "null", and the fifth choice likewise:
        // the first question has an explanation but no E, and the second the reverse.
        assertEquals(View.VISIBLE, questions.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.explan_fav).getVisibility());
        assertEquals(View.GONE, questions.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.radioButton5_fav).getVisibility());
        assertEquals(View.VISIBLE, questions.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.radioButton5_fav).getVisibility());
        assertEquals(View.GONE, questions.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.explan_fav).getVisibility());
    }

    @Test
    public void historyListsSavedResultsInOrder() {
        open();
        // With no "num" stored, the history holds no rows.
        assertEquals(0, dialogList(R.id.his).getAdapter().getItemCount());
        context.getSharedPreferences("med_his", 0).edit().putInt("num", 2)
                .putString("A0", "التشريح/دورة 2024,2,1,0,2026/12/1")
                .putString("A1", "التشريح/دورة 2023,1,0,1,2026/12/2").commit();
        RecyclerView history = dialogList(R.id.his);
        assertEquals(2, history.getAdapter().getItemCount());
        // Each entry splits at commas into name, correct, wrong, skipped and date, so row 1 shows
        // field 1 as its correct count and field 4 as its date.
        assertEquals("التشريح/دورة 2023", text(history, 1, R.id.main_address_h));
        assertEquals("الأسئلة الصحيحة : 1", text(history, 1, R.id.thirdly_address_h));
        assertEquals("2026/12/2", text(history, 1, R.id.t_date));
    }

    @Test
    public void paidSubjectsListTheirNamesAndDates() {
        open();
        // There is no "Paid_med" file yet, so the list is empty.
        assertEquals(0, dialogList(R.id.paid_subjects).getAdapter().getItemCount());
        context.getSharedPreferences("Paid_med", 0).edit().putString("names", "التشريح,الفيزيولوجيا")
                .putString("dates", "2026/11/1,2026/12/1").commit();
        RecyclerView paid = dialogList(R.id.paid_subjects);
        assertEquals(2, paid.getAdapter().getItemCount());
        // names and dates are parallel comma lists; row 1 takes the second entry of each.
        assertEquals("الفيزيولوجيا", text(paid, 1, R.id.main_address_his));
        assertEquals("2026/12/1", text(paid, 1, R.id.secondary_address_his));
    }

    @Test
    public void choosingAnotherFacultyMakesItCurrent() {
        SharedPreferences admin = context.getSharedPreferences("Admin", 0);
        // facs, fac_name and fac_date are parallel comma lists, with one entry per faculty.
        admin.edit().putString("facs", "med,phar").putString("fac_name", "كلية الطب,كلية الصيدلة")
                .putString("fac_date", "2026/11/1,2026/12/1").commit();
        context.getSharedPreferences("lists_phar", 0).edit().putString("0/names", "الكيمياء")
                .putString("0/dwrat", "1").putString("0/prat", "0").commit();
        open();
        RecyclerView faculties = dialogList(R.id.facs);
        assertEquals(2, faculties.getAdapter().getItemCount());
        faculties.findViewHolderForAdapterPosition(1).itemView.performClick();
        // A tap makes that faculty current and finishes the screen, so the next MainActivity reads
        // lists_phar, which holds one subject.
        assertEquals("phar", admin.getString("current", ""));
        assertEquals("كلية الصيدلة", admin.getString("current_name", ""));
        assertTrue(main.isFinishing());

        MainActivity next = open();
        assertEquals(1, ((RecyclerView) next.findViewById(R.id.recycler_main)).getAdapter().getItemCount());
        assertEquals("كلية الصيدلة", ((TextView) next.findViewById(R.id.name_app)).getText().toString());
    }

    /** Round 1_1(1) of the current faculty's first subject, opened as its tab opens it. */
    RecyclerView firstRound() {
        Intent intent = new Intent(context, Quiz.class).putExtra("seq", "1_1(1)").putExtra("name", "المادة/دورة");
        return laidOut(Robolectric.buildActivity(Quiz.class, intent).setup().get().findViewById(R.id.recycler_quiz));
    }

    @Test
    public void addingAFacultyAppendsItAndKeepsEachFacultysQuestions() throws Exception {
        // A fresh code for each run, so its Update object is new on the server.
        String code = "fac" + System.nanoTime();
        String lnk = FirstStartTest.dataLink("سؤال الصيدلة", "0");
        Backend.rest("POST", "/classes/Update", new JSONObject().put("objectId", code).put("version", "1").put("lnk", lnk));
        SharedPreferences admin = context.getSharedPreferences("Admin", 0);
        // Clearing Admin drops the state set up before the test, so registration starts with no
        // faculty.
        admin.edit().clear().commit();
        FirstStartTest.waitForMain(FirstStartTest.register("med", "كلية الطب"));
        FirstStartTest.waitForFiles("med");

        // The add-faculty item raises addfacs and reopens the faculty choice.
        shadowOf(open()).clickMenuItem(R.id.add_fac);
        assertEquals(splash2.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(admin.getBoolean("addfacs", false));
        FirstStartTest.waitForMain(FirstStartTest.register(code, "كلية الصيدلة"));
        // With addfacs set, registering appends the new faculty to each parallel list instead of
        // replacing it, makes it current and removes the flag.
        assertEquals("med," + code, admin.getString("facs", ""));
        assertEquals("كلية الطب,كلية الصيدلة", admin.getString("fac_name", ""));
        assertEquals(2, admin.getString("fac_date", "").split(",").length);
        assertEquals(code, admin.getString("current", ""));
        assertFalse(admin.contains("addfacs"));
        RecyclerView own = firstRound();
        // The new faculty's round holds only its own single question.
        assertEquals(1, own.getAdapter().getItemCount());
        assertEquals("1- سؤال الصيدلة", text(own, 0, R.id.question));

        open();
        dialogList(R.id.facs).findViewHolderForAdapterPosition(0).itemView.performClick();
        RecyclerView first = firstRound();
        // Back on med, the same table name TABLE1 still gives med's three questions, because each
        // faculty's questions live in a database file named after that faculty.
        assertEquals(3, first.getAdapter().getItemCount());
        assertEquals("1- كم عدد عظام الجسم البالغ؟", text(first, 0, R.id.question));
    }
}
