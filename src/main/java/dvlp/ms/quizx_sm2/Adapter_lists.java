/*
 * Lists quizzes, or groups of rounds, from column-major string columns. Clicks and long clicks go
 * to caller-supplied listeners with the row position. Inside an S3 activity each row shows a name
 * and question count. It also looks up shared preferences to pick a locked or plain icon.
 * Elsewhere each row shows a name, a round count and a practical count.
 */
package dvlp.ms.quizx_sm2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class Adapter_lists extends RecyclerView.Adapter<Adapter_lists.ViewHolders> {
 private String [][] p_set;
 private Context context;
 int length;
 public String seq,category;
 String roundCountLabel="عدد الدورات : ";
 String practicalLabel="الأتمتات والعملي : ";
 String questionCountLabel="عدد الأسئلة : ";
 private AdapterView.OnItemClickListener onItemClickListener;
  private AdapterView.OnItemLongClickListener onLongItemClickListener;

  /**
   * seq must contain a comma, or split(",")[1] throws. For example, "3,med" gives seq "3" and
   * category "med".
   */
  public Adapter_lists(Context context, String [][] st, AdapterView.OnItemClickListener onItemClickListener, AdapterView.OnItemLongClickListener onItemLongClickListener, String seq) {
  this.context= context;
   this.seq=seq.split(",")[0];
   this.category=seq.split(",")[1];
   this.onItemClickListener = onItemClickListener;
   this.onLongItemClickListener=onItemLongClickListener;
   // A single entry shorter than two characters counts as no rows, which covers the {""} that
   // splitting an empty string yields. So {""} and {"A"} both give 0 rows.
   this.p_set=st;if(p_set[0].length==1&&p_set[0][0].length()<2) length=0; else length=p_set[0].length;
 }
 @Override
 public ViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
 View v; LayoutInflater  inflater = LayoutInflater.from(parent.getContext());
 v=inflater.inflate(R.layout.address_list, parent,false);
 ViewHolders holder = new ViewHolders(v);
 return holder;
 }

 @Override
 public void onBindViewHolder(ViewHolders holder, final int position) {
 Typeface typeface_dsa = Typeface.createFromAsset(context.getAssets(), "fonts/dsa.ttf");
 Typeface typeface_nhd = Typeface.createFromAsset(context.getAssets(), "fonts/nhd.ttf");
 holder.main.setTypeface(typeface_dsa);  holder.second.setTypeface(typeface_nhd);holder.third.setTypeface(typeface_nhd);

 if(context instanceof S3){

  // "current" in the Admin preferences selects the set in use; Adapter_multi writes it and
  // Adapter_paid reads it.
  SharedPreferences s=context.getSharedPreferences("Admin", Context.MODE_PRIVATE);  String current=s.getString("current","");
  SharedPreferences s_paid=context.getSharedPreferences("Paid_"+current, Context.MODE_PRIVATE);
  // The per-quiz file is named from current, seq, the 1-based row and the category. Example:
  // current "f1", seq "3", position 0, category "med" gives "f1_quiz_3_1(med)".
  SharedPreferences s2=context.getSharedPreferences(current+"_quiz_"+seq+"_"+(position+1)+"("+category+")", Context.MODE_PRIVATE);
  // A lock other than "free" is a key looked up as a boolean in the "Paid_"+current preferences.
  String lock=s2.getString("lock","free");
   // S3 rows hide the second text and show column 1 as a question count.
   holder.main.setText(p_set[0][position]);holder.third.setText(questionCountLabel+p_set[1][position]) ;   holder.second.setVisibility(View.GONE);
   // locked quizzes that are not paid get the locked icon, every other row the plain one
   holder.im.setImageResource(R.drawable.file2);
   if(!lock.equals("free")){if(!s_paid.getBoolean(lock,false)){holder.im.setImageResource(R.drawable.file_black);}}

 }else{
   // Outside S3 each row shows three fields, so p_set needs a third column with at least length
   // items.
   holder.main.setText(p_set[0][position]);holder.third.setText(roundCountLabel+p_set[1][position]) ;
   holder.second.setText(practicalLabel+p_set[2][position] );
  }}


 @Override
 public int getItemCount() {
  return length  ;
 }
 public class ViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener
 {
  private TextView main, second,third;
  ImageView im;

  public ViewHolders(View itemView)
  {
   super(itemView);
   main=itemView.findViewById(R.id.main_address);
   second=itemView.findViewById(R.id.secondary_address); third=itemView.findViewById(R.id.thirdly_address);
   im=itemView.findViewById(R.id.main_pic);

   // Clicks on each text and on the row go to one handler; the view id tells them apart.
   main.setOnClickListener(this);
   second.setOnClickListener(this);
   third.setOnClickListener(this);
   itemView.setOnClickListener(this);
   main.setOnLongClickListener(this);
   second.setOnLongClickListener(this);
   third.setOnLongClickListener(this);
   itemView.setOnLongClickListener(this);

  }


  @Override
  public void onClick(View v) {


   onItemClickListener.onItemClick(null,v,getAdapterPosition(),v.getId());
  }


  @Override
  public boolean onLongClick(View v) {
   // Returning true consumes the long click, so a plain click is not also delivered for the same
   // press.
   onLongItemClickListener.onItemLongClick(null,v,getAdapterPosition(),v.getId());
   return true;

  }
 }
}
