/*
 * Shows a list of saved questions, one row per inner array of a string array. Entry 0 is the
 * question, entries 1 to 5 are the choices and entry 7 is the explanation. onBindViewHolder fills
 * every text field and then shows or hides choices 3 to 5 and the explanation. A field is hidden
 * when its value is the literal text "null". The holder looks up all views once, so binding only
 * sets text, fonts, colours and visibility.
 */
package dvlp.ms.quizx_sm2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class Adapter_fav_ques  extends RecyclerView.Adapter<Adapter_fav_ques.ViewHolders> {
/**
 * Each inner array is read at indices 0 to 5 and 7, so it needs at least eight entries or binding
 * throws ArrayIndexOutOfBoundsException; the outer length is the row count.
 */
private String [][] p_set;
private Context context;

int length;
SharedPreferences s_fav; String maine_code;
String countLabel="عدد الأسئلة : ";
 /**
  * Keeps the caller's array reference, so changes made to it later show up on the next bind.
  */
 public Adapter_fav_ques(Context context, String [][] f_set) {
 this.context= context;
 this.p_set=f_set;

 }
 @Override
 public ViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
 View v; LayoutInflater  inflater = LayoutInflater.from(parent.getContext());
 v=inflater.inflate(R.layout.fav_list, parent,false);
 ViewHolders holder = new ViewHolders(v);
 return holder;
 }

 @Override
 public void onBindViewHolder(ViewHolders holder, final int position) {
  // The font is created from assets on every bind, not cached in the adapter.
  Typeface typeface_dsa = Typeface.createFromAsset(context.getAssets(), "fonts/dsa.ttf");
  holder.question.setTypeface(typeface_dsa);    holder.r1.setTypeface(typeface_dsa);  holder.r2.setTypeface(typeface_dsa);
  holder.r3.setTypeface(typeface_dsa);  holder.r4.setTypeface(typeface_dsa);  holder.r5.setTypeface(typeface_dsa);   holder.explan.setTypeface(typeface_dsa);

  // Colours are set on every bind so a recycled holder never keeps colours from an earlier row.
  holder.r1.setTextColor(context.getResources().getColor(android.R.color.black));
  holder.r2.setTextColor(context.getResources().getColor(android.R.color.black));
  holder.r3.setTextColor(context.getResources().getColor(android.R.color.black));
  holder.r4.setTextColor(context.getResources().getColor(android.R.color.black));
  holder.r5.setTextColor(context.getResources().getColor(android.R.color.black));
  holder.explan.setTextColor(context.getResources().getColor(android.R.color.white));

  // Numbering is 1-based and the letter is prefixed with no separator: position 0 with choice
  // "Yes" shows "1- …" and "AYes".
  holder.question.setText(position+1+"- "+p_set[position][0]);
  holder.r1.setText("A"+p_set[position][1]);
  holder.r2.setText("B"+p_set[position][2]);
  holder.r3.setText("C"+p_set[position][3]);
  holder.r4.setText("D"+p_set[position][4]);
  holder.r5.setText("E"+p_set[position][5]);
  holder.explan.setText(p_set[position][7]);
  // recycled rows must get their visibility reset
  if(p_set[position][3].equals("null")){holder.row3Container.setVisibility(View.GONE);holder.r3.setVisibility(View.GONE); }
  else{holder.row3Container.setVisibility(View.VISIBLE);holder.r3.setVisibility(View.VISIBLE); }
  // Choice 4 follows the same rule as choice 3; its container must be hidden too, or the empty row
  // still takes space.
  if(p_set[position][4].equals("null")){holder.row4Container.setVisibility(View.GONE);holder.r4.setVisibility(View.GONE); }
  else{holder.row4Container.setVisibility(View.VISIBLE);holder.r4.setVisibility(View.VISIBLE); }
  // The test is inverted here, but the outcome matches the other rows: visible unless the value is
  // "null".
  if(!p_set[position][5].equals("null")){holder.row5Container.setVisibility(View.VISIBLE);holder.r5.setVisibility(View.VISIBLE); }
  else{holder.row5Container.setVisibility(View.GONE);holder.r5.setVisibility(View.GONE); }
  // The explanation hides on a Java null as well as on the text "null"; all other entries are only
  // compared against "null".
  if(p_set[position][7]!=null&&!p_set[position][7].equals("null")){holder.explan.setVisibility(View.VISIBLE);holder.explan.setText(p_set[position][7]); }
  else{holder.explan.setVisibility(View.GONE); }

 }


 @Override
 public int getItemCount() {
  return p_set.length  ;
 }


 public class ViewHolders extends RecyclerView.ViewHolder   {
  private TextView question,  r1, r2, r3, r4 ,r5,explan;
  View row3Container,row4Container,row5Container;
  ImageView questionImage,choiceImage1,choiceImage2,choiceImage3,choiceImage4,choiceImage5;



  public ViewHolders(View itemView)
  {
   super(itemView);
   question=itemView.findViewById(R.id.question_fav);
   r1=itemView.findViewById(R.id.radioButton1_fav);    r2=itemView.findViewById(R.id.radioButton2_fav);
   r3=itemView.findViewById(R.id.radioButton3_fav);    r4=itemView.findViewById(R.id.radioButton4_fav);   r5=itemView.findViewById(R.id.radioButton5_fav);
   explan=itemView.findViewById(R.id.explan_fav);

   questionImage = itemView.findViewById(R.id.image_ques_fav);
   choiceImage1 = itemView.findViewById(R.id.image_b1_fav);    choiceImage2 = itemView.findViewById(R.id.image_b2_fav);
   choiceImage3 = itemView.findViewById(R.id.image_b3_fav);    choiceImage4 = itemView.findViewById(R.id.image_b4_fav);  choiceImage5 = itemView.findViewById(R.id.image_b5_fav);

   // VIEWb1_fav wraps choice 3, VIEWb2_fav choice 4 and VIEW_fav choice 5, matching how
   // onBindViewHolder toggles them.
   row5Container=itemView.findViewById(R.id.VIEW_fav);	row3Container=itemView.findViewById(R.id.VIEWb1_fav);	row4Container=itemView.findViewById(R.id.VIEWb2_fav);
  }
 }


}
