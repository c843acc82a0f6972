/*
 * Runs one quiz screen: it loads the question rows from a database helper, shows them in a
 * RecyclerView, records the option picked for each question in checking, and grades that array
 * against the answer letter in column 7 of each row. checking, the scroll position and a
 * completion percentage are saved to the quiz's SharedPreferences in onPause and read back in
 * onCreate and setRecycle. A non-blank, non-zero "timer" preference switches on exam mode, where
 * onStart offers a fixed countdown of that many minutes and grades automatically when it runs out.
 * Outside exam mode the menu sets a free countdown that the floating button can show, pause and
 * resume. Results can be added to a history store, and single questions can be added to a
 * favourites store.
 */
package dvlp.ms.quizx_sm2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

/**
 * The adapter passes clicks on views inside a row to onItemClick, with the question's position as
 * the index.
 */
public class Quiz extends AppCompatActivity implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener {

    RecyclerView recyclerView;
    FloatingActionButton fab;
    Typeface typeface_nhd;
    Typeface typeface_dsa;
    AlertDialog.Builder  alert;
    AlertDialog bui;
    SharedPreferences     s_quiz;
    SharedPreferences     s_his;
    SharedPreferences     s_fav;
    Sql_h1                s_help;
    Adapter_quiz          adapter;
    String                maine_code;
    Vibrator              vi;
    TextView t_c;
    TextView t_f;
    TextView t_n;
    ProgressBar p_c;
    ProgressBar p_f;
    TextView txt;
    /**
     * Counts of correct, unanswered and wrong answers while grading runs; they are reset to zero
     * after each pass so that grading again does not add to the old totals.
     */
    int t,n,fa;
    /**
     * The last graded totals, kept after t, n and fa are reset so that the history entries written
     * from the result labels can use them.
     */
    int t_s,n_s,fa_s;
    /**
     * Option chosen for each question: 0 for no answer, 1 to 5 for the five options, in the same
     * scale that replace uses for the answer letters.
     */
    int[] checking;
    /**
     * Question rows from loadHandler; column 7 holds the answer letter and columns 1 to 8 are
     * copied when a question is saved to favourites.
     */
    String[][] load;
    /**
     * Only used to build the all-zero default for the "checks" preference.
     */
    int[] checking_n;
    Snackbar snackbar ;
    TextView snackbar_text ;
    int viberate;
    int timeforviberate;
    String timerm;
    /**
     * Index of the first visible question, updated whenever scrolling stops and saved in onPause
     * as "done_int".
     */
    int POS;
    ViewStub stub;
    ViewStub stub2;
    String[] playlists;
    /**
     * True while a countdown is ticking; a long press on the button clears it to pause, and
     * startTimer sets it again.
     */
    private boolean mTimerOn;
    /**
     * True from startTimer until the countdown finishes or is cancelled from the timer dialog, so
     * it stays true during a pause; onPause and onResume test it.
     */
    private boolean mTimerRunning;
    private CountDownTimer mCountDownTimer;
    /**
     * Set from the timer dialog; it is still 0 when the next field is initialised, so
     * mTimeLeftInMillis starts at 0.
     */
    private long START_TIME_IN_MILLIS ;
    private long mTimeLeftInMillis = START_TIME_IN_MILLIS;
    String timeLeftFormatted;
    /**
     * Exam mode flag, set in def from the stored "timer" value.
     */
    boolean imtehan ;
    /**
     * Shown when the timer menu item is chosen in exam mode; it is replaced once the exam
     * countdown has finished.
     */
    String timerMessage;
    @Override
    public void onStart() {
        super.onStart();
        if (timerm==null) {
            timerm=s_quiz.getString("timer", "null");
        }
        // onStart runs on every return to the screen, so after the activity was stopped the exam
        // dialog appears again, and its start button restarts the full duration through
        // startTimerm instead of going on from the time left.
        if (imtehan) {
            dialogpre(Long.parseLong(timerm));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_quiz);
        // def has to run before the arrays below are made, because it fills load and their length
        // is the number of questions.
        def();
        // An extra "scr" of 1 sets FLAG_SECURE, which stops screenshots and screen recording of
        // this window.
        if(getIntent().getIntExtra("scr",0)==1)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        timerMessage="المؤقت الامتحاني يعمل";
        vi = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        checking = new int[load.length];
        checking_n =new int[load.length];
        for (int i2=0;i2<load.length;i2++)
            checking_n[i2]=0; // for default
        // Default text with one zero per question, for example "0,0,0," for three questions; split
        // drops the trailing empty part, so this gives three "0" entries.
        StringBuilder stringBuilder=new StringBuilder();
        for (int i1=0;i1<checking_n.length;i1++)
            stringBuilder.append(checking_n[i1]).append(",");
        playlists=s_quiz.getString("checks",stringBuilder.toString()).split(",");
        // Restores the saved answer for each question from the comma-separated "checks" value
        // written in onPause.
        for (int i=0;i<load.length;i++)
            checking[i]=Integer.parseInt(playlists[i]);
    }
    @Override
    protected void onPause() {
        // Both branches cancel any countdown and save the same three values, so answers and
        // position survive leaving the screen.
        if(imtehan) {
            if (mTimerRunning)
                mCountDownTimer.cancel();
            StringBuilder stringBuilder = new StringBuilder();
            for (int i1 = 0; i1 < checking.length; i1++)
                stringBuilder.append(checking[i1]).append(",");
            s_quiz.edit().putString("checks", stringBuilder.toString()).commit();
            // The stored percentage is (POS + 2) / question count; with POS 3 and 10 questions it
            // is 5 / 10 * 100 = 50.
            float a = POS + 2;
            float b = load.length;
            int k = (int) ((a / b) * 100);
            s_quiz.edit().putString("done", String.valueOf(k)).commit();
            s_quiz.edit().putInt("done_int", POS).commit();
        }else{
            if (mTimerRunning)
                mCountDownTimer.cancel();
            StringBuilder stringBuilder = new StringBuilder();
            for (int i1 = 0; i1 < checking.length; i1++)
                stringBuilder.append(checking[i1]).append(",");
            s_quiz.edit().putString("checks", stringBuilder.toString()).commit();
            float a = POS + 2;
            float b = load.length;
            int k = (int) ((a / b) * 100);
            s_quiz.edit().putString("done", String.valueOf(k)).commit();
            s_quiz.edit().putInt("done_int", POS).commit();
        }
        super.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // A free countdown that onPause cancelled goes on from the time left.
        if (!imtehan && mTimerRunning && mTimerOn)
            startTimer();
    }
    @Override
    public void onBackPressed() {
        // In exam mode leaving needs confirmation through dialogout; otherwise Back closes the
        // screen at once.
        if (imtehan) {
            dialogout();
        }else{
            super.onBackPressed();
        }

    }

    /**
     * Builds the adapter with this activity as both click listeners and the "seq" extra, then
     * scrolls to the position saved in onPause.
     */
    private void setRecycle(Context context,String[][] names){
        recyclerView = findViewById(R.id.recycler_quiz);
        adapter=new  Adapter_quiz(context,names,this,this ,getIntent().getStringExtra("seq"));
        recyclerView.setLayoutManager(new LinearLayoutManagerWithSmoothScroller(this));
        recyclerView.setAdapter(adapter);
        recyclerView.smoothScrollToPosition(s_quiz.getInt("done_int",0));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
                // POS is only updated once scrolling has stopped, so a fling in progress does not
                // change it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                {
                    int position = getCurrentItem();
                    POS=position;
                }
            }
        });
    }
    /**
     * The cast relies on the manager set in setRecycle being a LinearLayoutManager;
     * findFirstVisibleItemPosition gives RecyclerView.NO_POSITION (-1) when no row is visible.
     */
    private int getCurrentItem()
    {
        return ((LinearLayoutManager)recyclerView.getLayoutManager())
                .findFirstVisibleItemPosition();
    }
    /**
     * Gives the countdown callbacks a view to anchor their Snackbar to, since they have no clicked
     * view: the first child of the content frame, or the decor view's root if that frame has no
     * child.
     */
    private View getRootView() {
        ViewGroup content = findViewById(android.R.id.content);
        View contentViewGroup = content != null ? content.getChildAt(0) : null;
        View rootView = contentViewGroup;
        if(contentViewGroup == null)
            rootView = getWindow().getDecorView().getRootView();
        return rootView;
    }
    /**
     * Shows a long toast that uses the custom toast layout and the dsa font.
     */
    public void toast(String a){
        ViewGroup group = findViewById(R.id.toast_layout);
        LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.toast, group,false);
        TextView toast_txt=layout.findViewById(R.id.toast_text);
        toast_txt.setText(a);
        toast_txt.setTypeface(typeface_dsa);
        Toast toast = new Toast(this);
        toast.setView(layout);//setting the view of custom toast layout
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }
    /**
     * Sets up the state that the rest of the activity reads, so it must run once before anything
     * else uses the fields. It finds the current code in the "Admin" preferences and opens the
     * quiz preferences named from that code and the "seq" extra. It reads the exam timer, opens
     * the database helper, history and favourites stores, inflates the toolbar and the hidden
     * results panel, wires the result labels and the floating button, and finally loads the
     * questions into the list.
     */
    public void def(){
        imtehan=false;
        maine_code = getSharedPreferences("Admin", Context.MODE_PRIVATE).getString("current", "");
        // Each quiz gets its own preferences file, named from the current code plus the "seq"
        // extra, so answers and progress are kept per quiz.
        s_quiz = getSharedPreferences(maine_code+"_quiz_"+getIntent().getStringExtra("seq"), Context.MODE_PRIVATE);
        typeface_dsa  = Typeface.createFromAsset(getAssets(), "fonts/dsa.ttf");
        typeface_nhd  = Typeface.createFromAsset(getAssets(), "fonts/nhd.ttf");
        alert   = new AlertDialog.Builder(this);
        bui     = alert.create();
        timerm = s_quiz.getString("timer","null");
        // Exam mode needs a timer value that is not "null" (the default when none is stored), not
        // empty and not "0"; onStart parses it as whole minutes.
        if(!timerm.equals("null")&&!timerm.equals("")&&!timerm.equals("0")) {
            imtehan=true;
        }
        viberate = 1;
        timeforviberate = 1500;
        t=0;n=0;fa=0;
        // The helper's version comes from the "Data_" preferences (1 if missing) and its table
        // name from the quiz's "table" number, for example "TABLE3".
        s_help = new Sql_h1(Quiz.this, null,null,getSharedPreferences("Data_" + maine_code,Context.MODE_PRIVATE).getInt("version",1),
                "TABLE" + s_quiz.getInt("table", 1));
        s_his   =getSharedPreferences(maine_code+"_his",Context.MODE_PRIVATE);
        // Favourites are shared by every quiz whose "seq" begins with the same text before its
        // first underscore.
        s_fav = getSharedPreferences(maine_code+"_fav" + getIntent().getStringExtra("seq").split("_")[0], Context.MODE_PRIVATE);
        stub = findViewById(R.id.toolbar_quiz);
        stub.setLayoutResource(R.layout.toolbar_quiz);
        View inflated = stub.inflate();
        stub2 = findViewById(R.id.TRUE);
        stub2.setLayoutResource(R.layout.collapse_t);
        View inflated2 = stub2.inflate();
        // The results panel stays hidden until grading makes it visible.
        stub2.setVisibility(View.GONE);
        t_c=inflated2.findViewById(R.id.ttrue);
        t_f=inflated2.findViewById(R.id.tfalse);
        t_n=inflated2.findViewById(R.id.tunknown);
        txt=inflated2.findViewById(R.id.col_txtProgress);
        p_c=inflated2.findViewById(R.id.col_progressBar);
        p_f=inflated2.findViewById(R.id.col_progressBar2);
        // The date is read once, when def runs, so history entries written later carry the day the
        // screen was opened.
        Time today=new Time(Time.getCurrentTimezone());
        today.setToNow();
        // All three result labels do the same thing: add one history entry for the last graded
        // result.
        t_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int num = s_his.getInt("num",0);
                // Each entry is stored under "A" plus the running count as
                // "name,correct,wrong,unanswered,year/month/day"; Time.month starts at 0, hence
                // the + 1. The count is raised afterwards so the next entry gets a new key.
                s_his .edit().putString("A"+num,getIntent().getStringExtra("name")+","+t_s+","+fa_s+","+n_s+","+today.year +"/"+(today.month+1)+"/"+today.monthDay).commit();
                s_his .edit().putInt("num",num+1).commit();
                toast("تم الحفظ في السجل");
            }
        });
        t_f.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int num = s_his.getInt("num",0);
                s_his .edit().putString("A"+num,getIntent().getStringExtra("name")+","+t_s+","+fa_s+","+n_s+","+today.year +"/"+(today.month+1)+"/"+today.monthDay).commit();
                s_his .edit().putInt("num",num+1).commit();
                toast("تم الحفظ في السجل");
            }
        });
        t_n.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int num = s_his.getInt("num",0);
                s_his .edit().putString("A"+num,getIntent().getStringExtra("name")+","+t_s+","+fa_s+","+n_s+","+today.year +"/"+(today.month+1)+"/"+today.monthDay).commit();
                s_his .edit().putInt("num",num+1).commit();
                toast("تم الحفظ في السجل");
            }
        });
        t_c.setTypeface(typeface_nhd);
        t_f.setTypeface(typeface_nhd);
        t_n.setTypeface(typeface_nhd);
        txt.setTypeface(typeface_nhd);
        t_c.setTextColor(getResources().getColor(R.color.green));
        t_f.setTextColor(getResources().getColor(R.color.red));
        t_c.setText("الإجابات الصحيحة : ");
        t_f.setText("الإجابات الخاطئة : ");
        t_n.setText("أسئلة تم تجاهلها : ");
        Toolbar toolbar = inflated.findViewById(R.id.toolbar_custom);
        setSupportActionBar(toolbar);
        TextView t_a=inflated.findViewById(R.id.name_app);
        TextView t_q=inflated.findViewById(R.id.name_ques);
        t_a.setTextSize(14);
        t_a.setTypeface(typeface_nhd);
        t_q.setTypeface(typeface_nhd);
        t_a.setText(getIntent().getStringExtra("name"));
        t_q.setText("عدد الأسئلة : "+s_quiz.getString("num","null"));
        fab = findViewById(R.id.fab);
        // Shows the time left in a Snackbar with no time limit; the text view is kept in
        // snackbar_text so that updateCountDownText can refresh it on each tick.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              snackbar = Snackbar.make(view, "الوقت المتبقي", Snackbar.LENGTH_INDEFINITE);
                Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
                snackbar_text = layout.findViewById(R.id.snackbar_text);
                snackbar_text.setTextSize(15);
                snackbar_text.setTypeface(typeface_nhd);
                // timeLeftFormatted is only set by updateCountDownText, so this shows the value
                // from the last tick.
                snackbar_text.setText("الوقت المتبقي هو "+timeLeftFormatted);
                snackbar.setAction("إغلاق", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        snackbar.dismiss();
                    }
                });
                snackbar.show();
            }
        });
        // Long press pauses or resumes the free countdown; in exam mode it only shows a toast
        // saying the feature is off.
        fab.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (!imtehan) {
                    // Pausing cancels the countdown but keeps mTimeLeftInMillis; the resume branch
                    // builds a new CountDownTimer from that value, since a cancelled one cannot go
                    // on.
                    if (mTimerOn) {
                        mCountDownTimer.cancel();
                        mTimerOn = false;
                        toast("تم تعليق المؤقت");
                    } else {
                        toast("تم استئناف المؤقت");
                        mCountDownTimer = new CountDownTimer(mTimeLeftInMillis, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                mTimeLeftInMillis = millisUntilFinished;
                                updateCountDownText();
                            }

                            @Override
                            public void onFinish() {
                                // The time-up handling runs only when the last tick left less than
                                // two seconds.
                                if (mTimeLeftInMillis < 2000) {
                                    if (viberate == 1)
                                        vi.vibrate(timeforviberate);
                                    mTimerRunning = false;
                                    mTimerOn = false;
                                    fab.setVisibility(View.INVISIBLE);
                                    snackbar = Snackbar.make(getRootView(), "انتهى الوقت", Snackbar.LENGTH_INDEFINITE);
                                    Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
                                    snackbar_text = layout.findViewById(R.id.snackbar_text);
                                    snackbar_text.setTextSize(15);
                                    snackbar_text.setTypeface(typeface_dsa);
                                    snackbar_text.setText("انتهى الوقت");
                                    snackbar.setAction("إغلاق", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            snackbar.dismiss();
                                        }
                                    });
                                    snackbar.show();
                                }
                            }
                        }.start();
                        mTimerOn = true;
                    }
                }else
                    toast("هذه الميزة غير فعالة بالوضع الامتحاني");
                return true;
            }
        });
       // Questions are loaded here, after all views are set up, and passed straight to the
       // adapter.
       load = s_help.loadHandler();
       setRecycle(this, load);
        // Replaces the count from the "num" preference with the number of rows actually loaded.
        t_q.setText("عدد الأسئلة : "+ load.length);

    }
    /**
     * Depending on which view inside a row was clicked, this stores an answer, reports a problem,
     * reveals a correction, hides an explanation, saves a favourite or opens an image for zooming.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        switch (view.getId()) {
            // Each radio button stores its option number, 1 to 5, which grading compares with
            // replace applied to the answer letter.
            case R.id.radioButton1:
                checking[i] = 1;
                break;
            case R.id.radioButton2:
                checking[i] = 2;
                break;
            case R.id.radioButton3:
                checking[i] = 3;
                break;
            case R.id.radioButton4:
                checking[i] = 4;
                break;
            case R.id.radioButton5:
                checking[i] = 5;
                break;
            case R.id.button4:
                // A report button whose text was changed by dia_report to the sent label is made
                // unclickable instead of opening the dialog again.
                if(((Button)view).getText().toString().equals("تم الإبلاغ"))
                    view.setClickable(false);
                else
                    dia_report((Button) view);
                break;
            case R.id.button2:
                ((Button)view).setText("تم التصحيح");
                adapter.notifyDataSetChanged();
                break;
            case R.id.explan:
                view.setVisibility(View.GONE);
                break;
            case R.id.toggleButton:
                // Only checking the toggle saves; unchecking it does nothing.
                if (((ToggleButton)view).isChecked()) {
                    String[] c = new String[8];
                    c[0] = load[i][1];
                    c[1] = load[i][2];
                    c[2] = load[i][3];
                    c[3] = load[i][4];
                    c[4] = load[i][5];
                    c[5] = load[i][6];
                    c[6] = load[i][7];
                    c[7] = load[i][8];
                    int num_t = s_fav.getInt("num", 0);
                    // Empty columns are written as the text "null", so the stored entry always has
                    // eight parts.
                    for (int i1 = 0; i1 < c.length; i1++)
                        if (c[i1] == null)
                            c[i1] = "null";
                    StringBuilder a = new StringBuilder();
                    // Each part is followed by "///", for example "q///a1///...///"; the entry
                    // goes under "A" plus the favourites count, which is then raised by one.
                    for (int i1 = 0; i1 < c.length; i1++)
                        a.append(c[i1]).append("///");
                    // Stores the quiz name up to its first "/" as the favourites store's title.
                    s_fav.edit().putString("name", getIntent().getStringExtra("name").split("/")[0]).commit();
                    s_fav.edit().putString("A" + num_t, a.toString()).commit();
                    s_fav.edit().putInt("num", num_t + 1).commit();
                    view.setClickable(false);
                    toast("تم الحفظ في المفضلة");
                }
                break;
            // Both image cases open a dialog with a zoomable PhotoView that shows the drawable of
            // the tapped image.
            case R.id.image_b1:
                AlertDialog.Builder builder1=new AlertDialog.Builder(this);
                LayoutInflater inflater1 = getLayoutInflater();
                View dialogLayou1 = inflater1.inflate(R.layout.opendia,null);
                PhotoView photoView1 = dialogLayou1.findViewById(R.id.photoView);
                photoView1.setImageDrawable(((ImageView)view).getDrawable());
                builder1.setView(dialogLayou1);
                AlertDialog bui1 = builder1.create();
                bui1.show();
                break;
            case R.id.image_b2:
                AlertDialog.Builder builder2=new AlertDialog.Builder(this);
                LayoutInflater inflater2 = getLayoutInflater();
                View dialogLayou2 = inflater2.inflate(R.layout.opendia,null);
                PhotoView photoView2 = dialogLayou2.findViewById(R.id.photoView);
                photoView2.setImageDrawable(((ImageView)view).getDrawable());
                builder2.setView(dialogLayou2);
                AlertDialog bui2 = builder2.create();
                bui2.show();
                break;
            default:
                break;

        }
    }
   /**
    * Asks for a problem report about the quiz; sending needs at least ten characters.
    */
   public void dia_report(Button b_rep){
           AlertDialog ad = new AlertDialog.Builder(this).create();
           ViewGroup viewGroup = findViewById(R.id.layout_tell_us);
           LayoutInflater inflater = (LayoutInflater) getSystemService(
                   Context.LAYOUT_INFLATER_SERVICE);
           View dialogView = inflater.inflate(R.layout.tellus, viewGroup, false);
           TextView t_d = dialogView.findViewById(R.id.title_dialog_tell_us);
           EditText e_t = dialogView.findViewById(R.id.write);
           Button b_report = dialogView.findViewById(R.id.sentreport);
           t_d.setTypeface(typeface_dsa);
           b_report.setTypeface(typeface_dsa);
           e_t.setTypeface(typeface_dsa);
           ad.setView(dialogView);
           ad.show();
           b_report.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   if(e_t.getText().toString().length()<10)
                       toast("يجب أن لا يقل عدد الحروف عن عشرة أحرف");
                   else {
                       // Changing the button text is what makes onItemClick disable this report
                       // button on later clicks.
                       b_rep.setText("تم الإبلاغ");
                       toast("تم الإرسال");
                       // The text and the quiz name are passed to the adapter, and the list is
                       // refreshed.
                       adapter.proplema(e_t.getText().toString(), getIntent().getStringExtra("name"));
                       adapter.notifyDataSetChanged();
                       ad.dismiss();
                   }
               }
           });

   }

   /**
    * Maps an answer letter "A" to "E" to 1 to 5, the same numbers the radio buttons store; the
    * check is case-sensitive, and any other text gives 0, which is also the value of an unanswered
    * question.
    */
   public int replace(String s){
       int j = 0;
       if(s.equals("A"))
           j =1;
       else if(s.equals("B"))
           j =2;
       else if(s.equals("C"))
           j =3;
       else if(s.equals("D"))
           j =4;
       else if(s.equals("E"))
           j =5;
       return j;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
       int id = item.getItemId();
       switch (id){
           // Grading: each question counts as correct if its stored option equals its answer
           // letter, as unanswered if it is 0, and otherwise as wrong.
           case R.id.correct:
               stub2.setVisibility(View.VISIBLE);
               for (int i=0;i<load.length;i++){
                   if(checking[i]==replace(load[i][7])){// t correct
                       t++;
                   }else if(checking[i]!=replace(load[i][7])){
                       if(checking[i]==0) {// n
                           n++;

                       }else // fa
                           fa++;
                   }
               }
               // Floats keep the division from truncating to 0; with 10 questions, 6 correct and 3
               // wrong, the bars get 60 and 30 and the label shows "60%".
               float a=t;
               float b=load.length;
               float c=fa;
              int k=(int)((a/b)*100);
              int s=(int)((c/b)*100);
               p_c.setProgress(k);
               p_f.setProgress(s);
               txt.setText(k+"%");
               t_c.setText("الإجابات الصحيحة :  "+t);
               t_f.setText("الإجابات الخاطئة :  "+fa);
               t_n.setText("أسئلة تم تجاهلها :  "+n);
               // The totals are copied for the history labels before the counters are reset, so
               // repeated grading starts from zero.
               t_s=t;n_s=n;fa_s=fa;
               t=0;n=0;fa=0;
               adapter.quick();
               break;
           // Clears every answer and hides the results; the adapter resets the list as well.
           case R.id.zero:
               stub2.setVisibility(View.GONE);
               for (int i=0;i<load.length;i++)
                   checking[i]=0;
               adapter.zero();
               break;
           case R.id.timer:

               // The free timer dialog is only available outside exam mode; in exam mode
               // timerMessage is shown instead.
               if(!imtehan) {
                   ViewGroup viewGroup_timer = findViewById(R.id.layout_timer);
                   LayoutInflater inflater_timer = (LayoutInflater) getSystemService(
                           Context.LAYOUT_INFLATER_SERVICE);
                   View dialogView_timer = inflater_timer.inflate(R.layout.dialog_timer, viewGroup_timer, false);
                   Button b_ok = dialogView_timer.findViewById(R.id.ok);
                   Button b_cancel = dialogView_timer.findViewById(R.id.cancel);
                   TextView t_dia_timer = dialogView_timer.findViewById(R.id.title_dialog_timer);
                   TextView t_note = dialogView_timer.findViewById(R.id.note);
                   final EditText e_mi = dialogView_timer.findViewById(R.id.minute);
                   final EditText e_se = dialogView_timer.findViewById(R.id.seconds);
                   final CheckBox vib = dialogView_timer.findViewById(R.id.vib);
                   vib.setTypeface(typeface_dsa);
                   b_ok.setTypeface(typeface_dsa);
                   b_cancel.setTypeface(typeface_dsa);
                   t_dia_timer.setTypeface(typeface_dsa);
                   t_note.setTypeface(typeface_dsa);
                   e_mi.setTypeface(typeface_dsa);
                   e_se.setTypeface(typeface_dsa);
                   // bui is one dialog built in def; its content view is replaced each time this
                   // item is chosen.
                   bui.setView(dialogView_timer);
                   bui.show();
                   vib.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View view) {
                           if (vib.isChecked())
                               viberate = 1;
                           else viberate = 0;
                       }
                   });
                   b_ok.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View view) {
                           // If either field is empty or not a number, the exception is ignored
                           // and seconds stays 0, which leads to the input toast below.
                           int seconds = 0;
                           try {
                               int i_mi = Integer.parseInt(e_mi.getText().toString()) * 60;
                               int i_se = Integer.parseInt(e_se.getText().toString());
                               seconds = i_mi + i_se;
                           } catch (Exception e) {

                           }
                           if (seconds <= 0)
                               toast("عليك إدخال عدد في خانة الدقائق/الثواني");
                           else {
                               // For example 2 minutes and 30 seconds gives 150 seconds, which is
                               // 150000 ms; startTimer counts down from mTimeLeftInMillis, so that
                               // has to be set first.
                               START_TIME_IN_MILLIS = seconds * 1000;
                               mTimeLeftInMillis = START_TIME_IN_MILLIS;
                               startTimer();
                               bui.cancel();
                           }
                       }
                   });
                   b_cancel.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View view) {
                           // Cancel also stops a running free countdown and hides the button; the
                           // dialog closes either way.
                           if (mTimerRunning) {
                               mCountDownTimer.cancel();
                               mTimerRunning = false;
                               mTimerOn = false;
                               fab.setVisibility(View.INVISIBLE);
                           }
                           bui.cancel();
                       }
                   });
               }else
                   toast(timerMessage);
                break;

       }
        // Each handled case uses break and then goes to the superclass, so this method returns
        // whatever the superclass returns.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_quiz, menu);
        // Applies the dsa font to every top-level item and to every item of its submenu.
        for(int i=0;i<menu.size();++i) {
            MenuItem mi=menu.getItem(i);
            //for applying a font to subMenu ...
            SubMenu subMenu=mi.getSubMenu();
            if(subMenu!=null&&subMenu.size()>0) {
                for(int j=0;j<subMenu.size();++j) {
                    MenuItem subMenuItem=subMenu.getItem(j);
                    applyFontToMenuItem(subMenuItem);
                }
            }
            //the method we have create in activity
            applyFontToMenuItem(mi);
        }
        return true;
    }

    /**
     * Long clicks are not consumed, so they go on to normal handling.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        return false;
    }
    /**
     * The span covers the whole title, from 0 to its length.
     */
    private void applyFontToMenuItem(MenuItem mi) {
        SpannableString newTitle = new SpannableString(mi.getTitle());
        newTitle.setSpan(new CustomTypefaceSpan("" , typeface_dsa), 0, newTitle.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE );
        mi.setTitle(newTitle);
    }
    /**
     * Counts down from mTimeLeftInMillis, which the caller sets first. Any countdown already
     * marked running is cancelled first so that two timers never write the same fields. It ticks
     * once a second.
     */
    private void startTimer() {
        if(mTimerRunning)
            mCountDownTimer.cancel();
        fab.setVisibility(View.VISIBLE);
        mCountDownTimer = new CountDownTimer(mTimeLeftInMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTimeLeftInMillis = millisUntilFinished;
                updateCountDownText();
            }

            @Override
            public void onFinish() {
                // The time-up handling runs only when the last tick left less than 1.5 seconds; it
                // vibrates only when the dialog's vibrate box was left checked.
                if (mTimeLeftInMillis < 1500) {
                    if(viberate==1)
                        vi.vibrate(timeforviberate);
                    mTimerRunning = false;
                    mTimerOn = false;
                    fab.setVisibility(View.INVISIBLE);
                    snackbar = Snackbar.make(getRootView(), "انتهى الوقت", Snackbar.LENGTH_INDEFINITE);
                    Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
                    snackbar_text = layout.findViewById(R.id.snackbar_text);
                    snackbar_text.setTextSize(15);
                    snackbar_text.setTypeface(typeface_dsa);
                    snackbar_text.setText("انتهى الوقت");
                    snackbar.setAction("إغلاق", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            snackbar.dismiss();
                        }
                    });
                    snackbar.show();
                }
            }
        }.start();
        mTimerRunning = true;
        mTimerOn = true;
    }
    /**
     * Exam countdown of m whole minutes; unlike startTimer it starts from the full duration and
     * not from mTimeLeftInMillis.
     */
    private void startTimerm(long m) {
        if(mTimerRunning)
            mCountDownTimer.cancel();
        fab.setVisibility(View.VISIBLE);
        // m is a long, so the product is computed in long; for example m = 30 gives 1,800,000 ms.
        mCountDownTimer = new CountDownTimer(60000*m, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTimeLeftInMillis = millisUntilFinished;
                updateCountDownText();
            }

            @Override
            public void onFinish() {
                if (mTimeLeftInMillis < 2000) {
                   // The exam finish always vibrates, whatever viberate is, then grades every
                   // question the same way as the correct menu item and shows the results panel.
                   vi.vibrate(timeforviberate);
                    mTimerRunning = false;
                    mTimerOn = false;
                    fab.setVisibility(View.INVISIBLE);
                    toast("انتهى الوقت");
                    stub2.setVisibility(View.VISIBLE);
                    for (int i=0;i<load.length;i++){
                        if(checking[i]==replace(load[i][7])){// t correct
                            t++;
                        }else if(checking[i]!=replace(load[i][7])){
                            if(checking[i]==0) {// n
                                n++;

                            }else // fa
                                fa++;
                        }
                    }
                    float a=t;
                    float b=load.length;
                    float c=fa;
                    int k=(int)((a/b)*100);
                    int s=(int)((c/b)*100);
                    p_c.setProgress(k);
                    p_f.setProgress(s);
                    txt.setText(k+"%");
                    t_c.setText("الإجابات الصحيحة :  "+t);
                    t_f.setText("الإجابات الخاطئة :  "+fa);
                    t_n.setText("أسئلة تم تجاهلها :  "+n);
                    t_s=t;n_s=n;fa_s=fa;
                    t=0;n=0;fa=0;
                    adapter.quick();
                    // After the exam ends, choosing the timer menu item shows this message, since
                    // imtehan stays true.
                    timerMessage="لا يمكن إعادة تفعيل المؤقت العادي";
                }
            }
        }.start();
        mTimerRunning = true;
        mTimerOn = true;
    }
    /**
     * Splits the time left into whole minutes and seconds without zero padding; 125000 ms gives
     * 125 seconds and the text "2:5".
     */
    private void updateCountDownText() {
        int minutes = (int) ((mTimeLeftInMillis / 1000) / 60);
        int seconds = (int) ((mTimeLeftInMillis / 1000) % 60);
        timeLeftFormatted = minutes + ":" + seconds;
        if(snackbar_text!=null) {
            snackbar_text.setText("الوقت المتبقي هو " + timeLeftFormatted);
        }
    }
    /**
     * Offers the exam countdown of m minutes in a dialog that cannot be cancelled; its one visible
     * button, relabelled as the start button, calls startTimerm and closes the dialog.
     */
    public void dialogpre(final long m) {
        AlertDialog ad = new AlertDialog.Builder(this).create();
        ViewGroup viewGroup = findViewById(R.id.layout_ask_pr);
        LayoutInflater inflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.asking_pr, viewGroup, false);
        Button b_yes = dialogView.findViewById(R.id.b_yes);
        Button b_no = dialogView.findViewById(R.id.b_no);
        LinearLayout l_twob = dialogView.findViewById(R.id.twob);
        // The shared layout has two buttons; here only b_no is shown, so starting the countdown is
        // the only way to close the dialog.
        b_no.setVisibility(View.VISIBLE);
        b_yes.setVisibility(View.GONE);
        l_twob.setVisibility(View.VISIBLE);
        TextView t_dia = dialogView.findViewById(R.id.title_dialog);
        TextView t_co = dialogView.findViewById(R.id.content_dialog);
        b_no.setText("البدء");
        t_dia.setText("تنبيه النموذج الامتحاني");
        t_co.setText("تم ضبط هذه الأتمتة كنموذج امتحاني حيث سيتم ضبط وقت : "+m+" دقيقة وبعدها سيتم تصحيح الأسئلة");
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/dsa.ttf");
        b_no.setTypeface(typeface);
        b_yes.setTypeface(typeface);
        t_dia.setTypeface(typeface);
        t_co.setTypeface(typeface);
        ad.setView(dialogView);
        ad.setCancelable(false);
        ad.show();
        b_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startTimerm(m);
                ad.dismiss();
            }
        });
    }
    /**
     * Asks for confirmation before leaving in exam mode, using the same layout as dialogpre with
     * both buttons shown.
     */
    public void dialogout() {
        AlertDialog ad = new AlertDialog.Builder(this).create();
        ViewGroup viewGroup = findViewById(R.id.layout_ask_pr);
        LayoutInflater inflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.asking_pr, viewGroup, false);
        Button b_yes = dialogView.findViewById(R.id.b_yes);
        Button b_no = dialogView.findViewById(R.id.b_no);
        LinearLayout l_twob = dialogView.findViewById(R.id.twob);
        b_no.setVisibility(View.VISIBLE);
        b_yes.setVisibility(View.VISIBLE);
        l_twob.setVisibility(View.VISIBLE);
        TextView t_dia = dialogView.findViewById(R.id.title_dialog);
        TextView t_co = dialogView.findViewById(R.id.content_dialog);
        b_no.setText("إلغاء الأمر");
        b_yes.setText("الخروج");
        t_dia.setText("تنبيه النموذج الامتحاني");
        t_co.setText("هل أنت متأكد من الخروج ؟ , سيؤدي هذا لإلغاء المؤقت وإعادة ضبطه عند الدخول مجددا");
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/dsa.ttf");
        b_no.setTypeface(typeface);
        b_yes.setTypeface(typeface);
        t_dia.setTypeface(typeface);
        t_co.setTypeface(typeface);
        ad.setView(dialogView);
        ad.setCancelable(false);
        ad.show();
        b_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad.dismiss();
            }
        });
        b_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish closes the activity; onPause then cancels the countdown and saves answers
                // and position as usual.
                finish();
                ad.dismiss();
            }
        });
    }



}
