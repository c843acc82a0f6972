/*
 * Full-screen splash screen that applies the asset font to its two text views and, after 2.5
 * seconds, replaces itself with splash2.
 */
package dvlp.ms.quizx_sm2;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class splash1 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which Android enforces by
        // throwing.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash1);
        def();
        delaying();
    }

    TextView head, exp;
    Typeface typeface;

    public void def (){
        head = findViewById(R.id.Quiz);
        exp = findViewById(R.id.Quiz_2);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/vip.ttf");
        head.setTypeface(typeface);
        exp.setTypeface(typeface);
    }

    public void delaying (){
        // A Handler built without arguments posts to the looper of the current thread, here the
        // main thread, so the Runnable can start an activity.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent t = new Intent(splash1.this,splash2.class);
                // NEW_TASK together with CLEAR_TASK starts splash2 in a fresh task, which removes
                // this screen from the back stack.
                t.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(t);
                finish();
            }
        },2500);
    }
}
