/*
 * Runs the Quiz screen over a question file seeded before each test: three questions in TABLE1, a
 * 4×4 picture named p1, and a med_quiz_ preference for SEQ that points to table 1 with three
 * questions and a timer mode. open() builds the activity and drains the main looper. row(),
 * click(), text() and color() reach into the laid-out rows, and every click and menu action drains
 * the looper again, so rebinds are finished before the asserts run. The tests cover display and
 * checking, grading with history, favourites, reports stored on the server, the free and exam
 * timers, and answers that outlast destroying the screen.
 */
package dvlp.ms.quizx_sm2;

import static dvlp.ms.quizx_sm2.Backend.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.chrisbanes.photoview.PhotoView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.time.Duration;

/** The quiz screen over a downloaded question file. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {
    /**
     * Keys the preference file med_quiz_1_1(1), and reports are expected to carry it in their
     * "add" field.
     */
    static final String SEQ = "1_1(1)";
    Context context = RuntimeEnvironment.getApplication();
    /**
     * Kept as a field so a test can pause, stop and destroy the screen and then reopen it.
     */
    ActivityController<Quiz> controller;
    Quiz quiz;

    @Before
    public void downloadedFile() {
        Backend.device("device-quiz");
        ScreensTest.registered(context);
        context.getSharedPreferences("Data_med", 0).edit().putInt("version", 1).commit();
        Sql_h1 table = new Sql_h1(context, null, null, 1, "TABLE1");
        // The last argument lists six picture names, so only the second question, with "p1,p1,…",
        // shows image_ques. The first question has four choices and an explanation; the second has
        // two, which hides radioButton3; the third has five with answer E, which shows
        // radioButton5.
        table.addHandler("1", "السؤال الأول", "أ", "ب", "ج", "د", null, "A", "الشرح", "0,0,0,0,0,0");
        table.addHandler("1", "السؤال الثاني", "نعم", "لا", null, null, null, "B", null, "p1,p1,0,0,0,0");
        table.addHandler("1", "السؤال الثالث", "1", "2", "3", "4", "5", "E", null, "0,0,0,0,0,0");
        table.close();
        // A real bitmap, so the picture dialog opened from row 1 has a drawable to show.
        new Sql_pic(context, null, null, 1).addpic("p1", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // Timer mode "0" is the free timer; the exam test rewrites it to "1" before calling
        // open().
        quizFile("0");
    }

    void quizFile(String timer) {
        context.getSharedPreferences("med_quiz_" + SEQ, 0).edit().putInt("table", 1).putString("num", "3").putString("timer", timer).commit();
    }

    Quiz open() {
        Intent intent = new Intent(context, Quiz.class).putExtra("seq", SEQ).putExtra("name", "التشريح/دورة 2024");
        controller = Robolectric.buildActivity(Quiz.class, intent).setup();
        quiz = controller.get();
        // Runs work the activity posted during setup, so the list is filled before any test reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        return quiz;
    }

    View row(int position) {
        // laidOut first, because findViewHolderForAdapterPosition returns null for rows that are
        // not bound.
        return Backend.laidOut(quiz.findViewById(R.id.recycler_quiz)).findViewHolderForAdapterPosition(position).itemView;
    }

    void click(int position, int view) {
        row(position).findViewById(view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    String text(int position, int view) {
        return ((TextView) row(position).findViewById(view)).getText().toString();
    }

    int color(int position, int view) {
        return ((TextView) row(position).findViewById(view)).getCurrentTextColor();
    }

    void menu(int item) {
        shadowOf(quiz).clickMenuItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void questionsShowWithTheirChoicesPicturesAndCheck() {
        open();
        assertEquals("عدد الأسئلة : 3", ((TextView) quiz.findViewById(R.id.name_ques)).getText().toString());
        assertEquals("1- السؤال الأول", text(0, R.id.question));
        assertEquals(View.GONE, row(1).findViewById(R.id.radioButton3).getVisibility());
        assertEquals(View.GONE, row(0).findViewById(R.id.radioButton5).getVisibility());
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.radioButton5).getVisibility());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.image_ques).getVisibility());

        click(1, R.id.image_b1);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.photoView) instanceof PhotoView);
        assertNotNull(((PhotoView) ShadowDialog.getLatestDialog().findViewById(R.id.photoView)).getDrawable());

        click(0, R.id.radioButton2);
        // checking holds the chosen choice number for each question, and 0 means unanswered.
        assertEquals(2, quiz.checking[0]);
        click(0, R.id.button2);
        // Checking a question colours its correct choice A green and the wrong pick red, and it
        // shows the explanation, which a click then hides.
        assertEquals(context.getColor(android.R.color.holo_green_dark), color(0, R.id.radioButton1));
        assertEquals(context.getColor(android.R.color.holo_red_dark), color(0, R.id.radioButton2));
        assertEquals("الشرح", text(0, R.id.explan));
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.explan).getVisibility());
        click(0, R.id.explan);
        assertEquals(View.GONE, row(0).findViewById(R.id.explan).getVisibility());
    }

    @Test
    public void gradingCountsEveryAnswerAndSavesToHistory() {
        open();
        // Question 1 gets A, which is right, question 2 gets A against answer B, which is wrong,
        // and question 3 is skipped, so the counts are one each and 1 of 3 shows as 33%.
        click(0, R.id.radioButton1);
        click(1, R.id.radioButton1);
        menu(R.id.correct);
        View results = (View) quiz.findViewById(R.id.ttrue).getParent();
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals("33%", ((TextView) quiz.findViewById(R.id.col_txtProgress)).getText().toString());
        assertEquals("الإجابات الصحيحة :  1", ((TextView) quiz.findViewById(R.id.ttrue)).getText().toString());
        assertEquals("الإجابات الخاطئة :  1", ((TextView) quiz.findViewById(R.id.tfalse)).getText().toString());
        assertEquals("أسئلة تم تجاهلها :  1", ((TextView) quiz.findViewById(R.id.tunknown)).getText().toString());
        // Grading also marks the correct choice of a skipped question, here E on row 2.
        assertEquals(context.getColor(android.R.color.holo_green_dark), color(2, R.id.radioButton5));

        // Clicking the results text saves them; the history entry A0 begins with the name extra
        // followed by the right, wrong and skipped counts.
        quiz.findViewById(R.id.tfalse).performClick();
        assertEquals("تم الحفظ في السجل", lastToast());
        SharedPreferences history = context.getSharedPreferences("med_his", 0);
        assertEquals(1, history.getInt("num", 0));
        assertTrue(history.getString("A0", "").startsWith("التشريح/دورة 2024,1,1,1,"));

        // Zeroing hides the results and clears both checking and the radio buttons.
        menu(R.id.zero);
        assertEquals(View.GONE, results.getVisibility());
        assertEquals(0, quiz.checking[0]);
        assertFalse(((RadioButton) row(0).findViewById(R.id.radioButton1)).isChecked());
    }

    @Test
    public void favouriteKeepsTheQuestionUnderItsSubject() {
        open();
        // The toggle on row 1 stores the question under the part of the name extra before "/"; its
        // fields are joined by "///" with "null" for absent choices, and the toggle then stops
        // being clickable, so the question cannot be added twice.
        click(1, R.id.toggleButton);
        SharedPreferences favourites = context.getSharedPreferences("med_fav1", 0);
        assertEquals("التشريح", favourites.getString("name", ""));
        assertEquals(1, favourites.getInt("num", 0));
        assertEquals("السؤال الثاني///نعم///لا///null///null///null///B///null///", favourites.getString("A0", ""));
        assertFalse(row(1).findViewById(R.id.toggleButton).isClickable());
    }

    /** Sends a report of a row's question with the given text; returns the report dialog. */
    Dialog report(int position, String problem) {
        click(position, R.id.button4);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.write)).setText(problem);
        dialog.findViewById(R.id.sentreport).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    static String reportsOf(String problem) throws Exception {
        // Builds a server query whose where clause is the JSON {"exp": problem}, URL-encoded, so
        // that it matches reports by their text.
        return "/classes/mistakesmed?where=" + URLEncoder.encode(new JSONObject().put("exp", problem).toString(), "UTF-8");
    }

    @Test
    public void reportNeedsTenCharactersAndReachesTheServer() throws Exception {
        open();
        // A report under ten characters is refused with a toast; the same dialog is then reused
        // for the valid text.
        Dialog dialog = report(0, "قصير");
        assertEquals("يجب أن لا يقل عدد الحروف عن عشرة أحرف", lastToast());

        // The nanoTime suffix makes the text unique, so the query finds only this run's report.
        String problem = "الإجابة الصحيحة هي ب " + System.nanoTime();
        ((EditText) dialog.findViewById(R.id.write)).setText(problem);
        dialog.findViewById(R.id.sentreport).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("تم الإبلاغ", text(0, R.id.button4));
        // Polls the server until the query returns results.
        JSONArray reports = Backend.found("the report on the server", reportsOf(problem));
        assertEquals(1, reports.length());
        JSONObject report = reports.getJSONObject(0);
        assertEquals(SEQ, report.getString("add"));
        assertEquals("1- السؤال الأول", report.getString("ques"));
        assertEquals("التشريح/دورة 2024", report.getString("loc"));

        // Later rebinds, by grading and by a second report, send neither report again.
        menu(R.id.correct);
        String second = "الصورة غير واضحة " + System.nanoTime();
        report(1, second);
        assertEquals("تم الإبلاغ", text(1, R.id.button4));
        assertEquals("2- السؤال الثاني", Backend.found("the second report", reportsOf(second)).getJSONObject(0).getString("ques"));
        assertEquals(1, Backend.rest("GET", reportsOf(problem), null).getJSONArray("results").length());
        assertEquals(1, Backend.rest("GET", reportsOf(second), null).getJSONArray("results").length());
    }

    Dialog timerDialog(String minutes, String seconds) {
        menu(R.id.timer);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.minute)).setText(minutes);
        ((EditText) dialog.findViewById(R.id.seconds)).setText(seconds);
        // Cleared here so each call's assert sees only the toast from this OK click.
        ShadowToast.reset();
        dialog.findViewById(R.id.ok).performClick();
        return dialog;
    }

    @Test
    public void freeTimerRefusesEmptyEntriesAndRunsOut() {
        open();
        // An empty minutes field and a total of zero are both refused with the same toast.
        timerDialog("", "30");
        assertEquals("عليك إدخال عدد في خانة الدقائق/الثواني", lastToast());
        timerDialog("0", "0");
        assertEquals("عليك إدخال عدد في خانة الدقائق/الثواني", lastToast());

        // A 5-second timer: after 2 s it is paused, and 10 s pass with the button still visible.
        // It is resumed, paused, and resumed again, then 4 s exceed the 3 s left, so it runs out,
        // hides the button, vibrates for 1500 ms and shows a snackbar.
        timerDialog("0", "5");
        View fab = quiz.findViewById(R.id.fab);
        assertEquals(View.VISIBLE, fab.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        fab.performLongClick();
        assertEquals("تم تعليق المؤقت", lastToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performLongClick();
        assertEquals("تم استئناف المؤقت", lastToast());
        fab.performLongClick();
        assertEquals("تم تعليق المؤقت", lastToast());
        fab.performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.INVISIBLE, fab.getVisibility());
        assertEquals(1500, shadowOf((Vibrator) quiz.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        TextView snackbar = quiz.findViewById(R.id.snackbar_text);
        assertEquals("انتهى الوقت", snackbar.getText().toString());
    }

    @Test
    public void examModeCountsDownGradesAndAsksBeforeLeaving() {
        // In exam mode the screen opens with a dialog whose b_no button starts the countdown, and
        // while it runs the timer menu is refused.
        quizFile("1");
        open();
        Dialog start = ShadowDialog.getLatestDialog();
        assertEquals("البدء", ((Button) start.findViewById(R.id.b_no)).getText().toString());
        start.findViewById(R.id.b_no).performClick();
        click(0, R.id.radioButton1);
        menu(R.id.timer);
        assertEquals("المؤقت الامتحاني يعمل", lastToast());

        // By 61 seconds the exam time has run out and the answers were graded without any menu
        // action, with question 1 counted right.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(View.VISIBLE, ((View) quiz.findViewById(R.id.ttrue).getParent()).getVisibility());
        assertEquals("الإجابات الصحيحة :  1", ((TextView) quiz.findViewById(R.id.ttrue)).getText().toString());
        menu(R.id.timer);
        assertEquals("لا يمكن إعادة تفعيل المؤقت العادي", lastToast());

        // Leaving during an exam only opens a confirmation; the screen finishes after b_yes.
        quiz.onBackPressed();
        assertFalse(quiz.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.b_yes).performClick();
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void answersAndPlaceSurviveLeavingTheQuiz() {
        open();
        click(2, R.id.radioButton4);
        controller.pause().stop().destroy();
        // Destroying the screen saves one choice per question, each followed by a comma; reopening
        // restores choice 4 on row 2, both in checking and in the radio button.
        assertEquals("0,0,4,", context.getSharedPreferences("med_quiz_" + SEQ, 0).getString("checks", ""));
        open();
        assertEquals(4, quiz.checking[2]);
        assertTrue(((RadioButton) row(2).findViewById(R.id.radioButton4)).isChecked());
    }
}
