/*
 * Shows one quiz as a list with one row per question and sends error reports about questions to
 * the Parse backend. Each question is a row of the `set` array: column 1 is the question, 2 to 6
 * are choices A to E, 7 is the answer letter, 8 is the explanation and 9 holds image keys. The
 * first bind of a row fills it, and writing the answer into the hidden `answer` view marks the row
 * as filled. Later binds, caused by `zero()`, `quick()` or the row's own buttons, act on mode
 * flags and button texts instead of refilling. Row clicks and long clicks are forwarded to the two
 * listeners given to the constructor, which use the clicked view's id to tell the views apart.
 */
package dvlp.ms.quizx_sm2;

import android.content.Context;
import android.graphics.Typeface;
import android.provider.Settings;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.SaveCallback;

/**
 * `getItemViewType` returns the position, so every row has its own view type and its own holder,
 * and views are never shared between questions.
 */
public class Adapter_quiz extends RecyclerView.Adapter<Adapter_quiz.ViewHolders> {

    int answerState;
    /**
     * Set by `switchradiio` as a side effect; `onBindViewHolder` reads it right after that call as
     * the selected choice number, 1 to 5, or 0 when nothing is selected.
     */
    int pos;
    /**
     * `get` is filled only in the `bool == 1` branch of `onBindViewHolder`, where it receives
     * columns 1 to 8 of `set` plus the matching `checked` value in column 9.
     */
    private String[][] set, get;
    private Context context;
    private AdapterView.OnItemClickListener onItemClickListener;
    private AdapterView.OnItemLongClickListener onLongItemClickListener;
    String problem,problemn,code,maine_code;
    /**
     * The saved answer for each question as text: "0" means none, and 1 to 5 select choice A to E.
     */
    String[] playlists;
    Time today;
    /**
     * While this is 1, the next rebind that reaches the mode branch copies the quiz into `get` and
     * rewrites the quiz's preferences, then sets it back to 0.
     */
    int bool;
    /**
     * `zero` and `quick` are mutually exclusive modes. `zero` clears answers and `quick` reveals
     * them, and each ends when the last row has been rebound.
     */
    int zero,quick;
    String extra_id,title,extra_id_now, name;
    /**
     * Read only in the `bool == 1` branch, which needs at least `set.length` entries in it.
     */
    int[] checked;
    Sql_pic picStore;

    public Adapter_quiz(Context context, String[][] set, AdapterView.OnItemClickListener onItemClickListener
            , AdapterView.OnItemLongClickListener onLongItemClickListener,String cod) {
        this.context = context;
        this.set = set;
        this.code=cod;
        // Ten columns match the indices 0 to 9 used for each question row.
        get= new String[set.length][10];
        this.onItemClickListener = onItemClickListener;
        this.onLongItemClickListener = onLongItemClickListener;
        today=new Time(Time.getCurrentTimezone());
        today.setToNow();


        // default "checks" value: one 0 per question, comma separated
        int[] q=new int[set.length];
        for(int i=0;i<set.length;i++){
            q[i]=0;
        }
        StringBuilder sb=new StringBuilder();
        // For 3 questions this builds "0,0,0,". `split(",")` then drops the trailing empty piece,
        // so the default gives exactly one "0" per question.
        for(int i=0; i < q.length; i++) {
            sb.append(q[i]).append(",");
        }
        // Both the saved answers and the report class name are keyed by the current code stored in
        // the "Admin" preferences.
        maine_code=this.context.getSharedPreferences("Admin",Context.MODE_PRIVATE).getString("current","");
        playlists=this.context.getSharedPreferences(maine_code+"_quiz_"+cod,Context.MODE_PRIVATE).getString("checks",sb.toString()).split(",");
        // The Parse client is set up here so that a report sent from any row has a configured
        // backend.
        Parse.initialize(new Parse.Configuration.Builder(this.context)
                .applicationId(this.context.getResources().getString(R.string.back4app_app_id))
                .clientKey(this.context.getResources().getString(R.string.back4app_client_key))
                .server(this.context.getResources().getString(R.string.back4app_server_url))
                .build()
        );
        picStore=new Sql_pic(this.context,null,null,1);
    }


    @Override
    public ViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.quiz_list,parent,false);
        ViewHolders holder=new ViewHolders(view);
        // Creating a holder resets every mode flag. Because each position has its own view type,
        // this happens once for each new row.
        answerState=0;
        bool=0;
        zero=0;
        quick=0;
        return holder;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public void onBindViewHolder(final ViewHolders holder, final int position) {
        RadioButton[] choice={holder.choice1,holder.choice2,holder.choice3,holder.choice4,holder.choice5};
        // The `answer` view is empty until the first bind writes the answer letter into it. When
        // they match, the row is already filled and only the mode logic below runs.
        if(holder.answer.getText().toString().equals(set[position][7])){
            if(holder.checkButton.getText().toString().equals("تم التصحيح")){
                // The selected wrong choice turns red first, then the correct one turns green. If
                // the selection is correct, green overwrites red. For example, selecting C when
                // the answer is C leaves C green.
                if(switchradiio(holder.answerGroup.getCheckedRadioButtonId())!=0)choice[pos-1].setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                // `replace` turns the answer letter into an index into `choice`. For example, "D"
                // gives 3, which is choice4.
                choice[replace( set[position][7])].setTextColor(context.getResources().getColor(android.R.color.holo_green_dark));
                holder.checkButton.setText("صحح");
                if(set[position][8]!=null){
                    holder.explan.setVisibility(View.VISIBLE);
                    holder.explan.setText(set[position][8]);
                }
            }else if(holder.reportButton.getText().toString().equals("تم الإبلاغ")&&holder.reportButton.isClickable()){
                String question= holder.question.getText().toString();
                String deviceId= Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                // The Parse class name ends with the current code, so reports from different
                // "current" entries go to separate classes.
                ParseObject parseObject=new ParseObject("mistakes"+this.context.getSharedPreferences("Admin",Context.MODE_PRIVATE).getString("current",""));
                parseObject.put("device_id",deviceId);
                parseObject.put("add",this.code);
                parseObject.put("ques",question);
                // `problem` and `problemn` come from the last `proplema` call, which must be made
                // before the rebind that sends the report.
                parseObject.put("exp", problem);
                parseObject.put("loc", problemn);
                parseObject.saveEventually(new SaveCallback() {
                    @Override
                    public void done(ParseException e) {
                    }
                });
                // A sent report is not sent again on later rebinds.
                holder.reportButton.setClickable(false);

            }else {
                if(bool==1){
                    bool=0;
                    for(int i=0;i<set.length;i++){
                        get[i][1]=set[i][1];
                        get[i][2]=set[i][2];
                        get[i][3]=set[i][3];
                        get[i][4]=set[i][4];
                        get[i][5]=set[i][5];
                        get[i][6]=set[i][6];
                        get[i][7]=set[i][7];
                        get[i][8]=set[i][8];
                        get[i][9]= String.valueOf(checked[i]);
                    }
                    // Five values are read before the preference file is cleared and then written
                    // back one by one. After the clear they are the only keys left in it.
                    String cas=this.context.getSharedPreferences("quiz_"+extra_id_now,Context.MODE_PRIVATE).getString("cas","");
                    String scr=this.context.getSharedPreferences("quiz_"+extra_id_now,Context.MODE_PRIVATE).getString("scr","");
                    String ran=this.context.getSharedPreferences("quiz_"+extra_id_now,Context.MODE_PRIVATE).getString("ran","no");
                    String timer=this.context.getSharedPreferences("quiz_"+extra_id_now,Context.MODE_PRIVATE).getString("timerm","");
                    String img=this.context.getSharedPreferences("quiz_"+extra_id_now,Context.MODE_PRIVATE).getString("pic_"+extra_id_now,"");
                    this.context.getSharedPreferences("quiz_"+extra_id_now,Context.MODE_PRIVATE).edit().clear().commit();
                    this.context.getSharedPreferences("quiz_"+extra_id_now,Context.MODE_PRIVATE).edit().putString("cas",cas).commit();
                    this.context.getSharedPreferences("quiz_"+extra_id_now,Context.MODE_PRIVATE).edit().putString("scr",scr).commit();
                    this.context.getSharedPreferences("quiz_"+extra_id_now,Context.MODE_PRIVATE).edit().putString("ran",ran).commit();
                    this.context.getSharedPreferences("quiz_"+extra_id_now,Context.MODE_PRIVATE).edit().putString("timerm",timer).commit();
                    this.context.getSharedPreferences("quiz_"+extra_id_now,Context.MODE_PRIVATE).edit().putString("pic_"+extra_id_now,img).commit();

                }else if(quick==1){
                    zero=0;
                    if(switchradiio(holder.answerGroup.getCheckedRadioButtonId())!=0)choice[pos-1].setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                    choice[replace( set[holder.getAdapterPosition()][7])].setTextColor(context.getResources().getColor(android.R.color.holo_green_dark));
                    // Quick mode ends once the last row is rebound, so later rebinds do not color
                    // rows again.
                    if(position==set.length-1){
                        quick=0;
                    }

                }else if(zero==1){
                    quick=0;
                    for(int i=0;i<choice.length;i++){
                        choice[i].setChecked(false);
                        choice[i].setTextColor(context.getResources().getColor(android.R.color.black));

                    }
                    if(holder.getAdapterPosition()==set.length-1){
                        zero=0;
                    }
                }
            }
        }else {
            // First bind of a row: fonts are loaded from assets and all texts, images and
            // visibility are set.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/dsa.ttf");
            Typeface typeface2 = Typeface.createFromAsset(context.getAssets(), "fonts/cocon.ttf");
            holder.question.setTypeface(typeface);
            holder.choice1.setTypeface(typeface);
            holder.choice2.setTypeface(typeface);
            holder.choice3.setTypeface(typeface);
            holder.choice4.setTypeface(typeface);
            holder.choice5.setTypeface(typeface);
            holder.checkButton.setTypeface(typeface);
            holder.reportButton.setTypeface(typeface);
            holder.explan.setTypeface(typeface2);

            // The saved value k from 1 to 5 checks radio button k-1. For example, "2" checks
            // choice2, and "0" leaves the row unanswered.
            if(Integer.parseInt(playlists[position])!=0) {
                choice[Integer.parseInt(playlists[position]) - 1].setChecked(true);
            }
            // Questions are numbered from 1, so position 0 is shown as "1- " followed by the
            // question text.
            holder.question.setText((position+1)+"- "+set[position][1]);
            holder.choice1.setText(set[position][2]);
            holder.choice2.setText(set[position][3]);
            holder.choice3.setText(set[position][4]);
            holder.choice4.setText(set[position][5]);
            // Column 9 is a comma list of six image keys: the question image first, then one for
            // each choice. A key of "0" means no image. For example, "12,0,0,7,0,0" shows the
            // question image and the image for choice C.
            if(set[position][9]!=null){
                String[] b=set[position][9].split(",");
                if(!b[0].equals("0")){
                    holder.questionImage.setVisibility(View.VISIBLE);
                    holder.questionImage.setClickable(true);
                    holder.questionImage.setImageBitmap(picStore.getpic(b[0]));
                }
                if(!b[1].equals("0")){
                    holder.choiceImage1.setVisibility(View.VISIBLE);
                    holder.choiceImage1.setClickable(true);
                    holder.choiceImage1.setImageBitmap(picStore.getpic(b[1]));
                }
                if(!b[2].equals("0")){
                    holder.choiceImage2.setVisibility(View.VISIBLE);
                    holder.choiceImage2.setClickable(true);
                    holder.choiceImage2.setImageBitmap(picStore.getpic(b[2]));
                }
                if(!b[3].equals("0")){
                    holder.choiceImage3.setVisibility(View.VISIBLE);
                    holder.choiceImage3.setClickable(true);
                    holder.choiceImage3.setImageBitmap(picStore.getpic(b[3]));
                }
                if(!b[4].equals("0")){
                    holder.choiceImage4.setVisibility(View.VISIBLE);
                    holder.choiceImage4.setClickable(true);
                    holder.choiceImage4.setImageBitmap(picStore.getpic(b[4]));
                }
                if(!b[5].equals("0")){
                    holder.choiceImage5.setVisibility(View.VISIBLE);
                    holder.choiceImage5.setClickable(true);
                    holder.choiceImage5.setImageBitmap(picStore.getpic(b[5]));
                }

            }
            // Each missing choice hides its radio button and its frame.
            if (set[position][4]==null){
                holder.choiceFrame1.setVisibility(View.GONE);
                holder.choice3.setVisibility(View.GONE);
            } if (set[position][5]==null){
                holder.choiceFrame2.setVisibility(View.GONE);
                holder.choice4.setVisibility(View.GONE);
            }

            // A fifth choice shows only when column 6 is present.
            if (set[position][6]!=null){
                holder.choice5.setText(set[position][6]);
                holder.questionFrame.setVisibility(View.VISIBLE);
                holder.choice5.setVisibility(View.VISIBLE);
            }

            holder.answer.setText(set[position][7]);
        }
    }
    /**
     * Switches every row to clearing mode and rebinds them all. The first row bound with `zero ==
     * 1` also turns `quick` off.
     */
    public void zero(){
        zero=1;
        quick=0;
        notifyDataSetChanged();

    }

    /**
     * Switches every row to reveal mode and rebinds them all. Reveal mode ends after the last
     * position is bound.
     */
    public void quick(){
        quick=1;
        zero=0;
        notifyDataSetChanged();
    }

    /**
     * Letters A to E map to indices 0 to 4. Any other text also gives 0, which is choice A.
     */
    public int replace(String y){
        if(y.equals("A")){
            return 0;
        }else if(y.equals("B")){
            return 1;
        }else if(y.equals("C")){
            return 2;
        }else if(y.equals("D")){
            return 3;
        }else if(y.equals("E")){
            return 4;
        }
        return 0;
    }
    /**
     * An id that is not one of the five buttons, including the value a `RadioGroup` returns when
     * nothing is checked, gives 0.
     */
    public int switchradiio(int checkedId){
        switch (checkedId){
            case R.id.radioButton1: pos=1; break;
            case R.id.radioButton2: pos=2; break;
            case R.id.radioButton3: pos=3; break;
            case R.id.radioButton4: pos=4; break;
            case R.id.radioButton5: pos=5; break;
            default:pos=0;
        }
        return pos;
    }
    /**
     * Keeps the explanation and location text that the next report will send.
     */
    public void proplema(String problem,String problemn){
        this.problem=problem;
        this.problemn=problemn;
    }
    @Override
    public int getItemCount() {
        return set.length;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
    /**
     * Holds the views of one question row. Clicks on most child views, and long clicks on the
     * question, the answer, the first four choices and the row, are sent back to this adapter's
     * listeners.
     */
    public class ViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener{
        private TextView question;
        private RadioButton choice1;
        private RadioButton choice2;
        private RadioButton choice3;
        private RadioButton choice4;
        private RadioButton choice5;
        private Button checkButton;
        private Button reportButton;
        RadioGroup answerGroup;
        private TextView explan;
        ToggleButton favToggle;
        private TextView answer;
        ImageView questionImage;
        ImageView choiceImage1;
        ImageView choiceImage2;
        ImageView choiceImage3;
        ImageView choiceImage4;
        ImageView choiceImage5;
        View questionFrame;
        View choiceFrame1;
        View choiceFrame2;
        public ViewHolders(View itemView) {
            super(itemView);
            question=itemView.findViewById(R.id.question);
            choice1=itemView.findViewById(R.id.radioButton1);
            choice2=itemView.findViewById(R.id.radioButton2);
            choice3=itemView.findViewById(R.id.radioButton3);
            choice4=itemView.findViewById(R.id.radioButton4);
            choice5=itemView.findViewById(R.id.radioButton5);
            checkButton=itemView.findViewById(R.id.button2);
            reportButton=itemView.findViewById(R.id.button4);
            answerGroup=itemView.findViewById(R.id.answers);
            explan=itemView.findViewById(R.id.explan);
            favToggle=itemView.findViewById(R.id.toggleButton);
            answer=itemView.findViewById(R.id.answer);
            questionImage=itemView.findViewById(R.id.image_ques);
            choiceImage1=itemView.findViewById(R.id.image_b1);
            choiceImage2=itemView.findViewById(R.id.image_b2);
            choiceImage3=itemView.findViewById(R.id.image_b3);
            choiceImage4=itemView.findViewById(R.id.image_b4);
            choiceImage5=itemView.findViewById(R.id.image_b5);
            questionFrame=itemView.findViewById(R.id.VIEW) ;
            choiceFrame1=itemView.findViewById(R.id.VIEWb1);
            choiceFrame2=itemView.findViewById(R.id.VIEWb2);
            question.setOnClickListener(this);
            choice1.setOnClickListener(this);
            choice2.setOnClickListener(this);
            choice3.setOnClickListener(this);
            choice4.setOnClickListener(this);
            choice5.setOnClickListener(this);
            choiceImage1.setOnClickListener(this);
            choiceImage2.setOnClickListener(this);
            choiceImage3.setOnClickListener(this);
            choiceImage4.setOnClickListener(this);
            choiceImage5.setOnClickListener(this);
            checkButton.setOnClickListener(this);
            explan.setOnClickListener(this);
            reportButton.setOnClickListener(this);
            questionImage.setOnClickListener(this);
            answer.setOnClickListener(this);
            favToggle.setOnClickListener(this);
            itemView.setOnClickListener(this);
            question.setOnLongClickListener(this);
            answer.setOnLongClickListener(this);
            choice1.setOnLongClickListener(this);
            choice2.setOnLongClickListener(this);
            choice3.setOnLongClickListener(this);
            choice4.setOnLongClickListener(this);
            itemView.setOnLongClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // The parent is passed as null and the id argument carries the clicked view's id, so
            // the listener must use the id to find out which control was pressed.
            onItemClickListener.onItemClick(null,v,getAdapterPosition(),v.getId());
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long click, so no normal click follows it.
            onLongItemClickListener.onItemLongClick(null,v,getAdapterPosition(),v.getId());
            return true;
        }

    }
}
