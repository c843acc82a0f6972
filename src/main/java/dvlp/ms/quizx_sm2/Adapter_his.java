/*
 * Shows saved result records, one row per inner array, with no click handling. Each row gives a
 * title, correct, wrong and unanswered counts, and a date. Entries are read by index: 0 title, 1
 * correct, 2 wrong, 3 unanswered, 4 date. The fixed Arabic labels are prefixed to the counts.
 */
package dvlp.ms.quizx_sm2;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class Adapter_his  extends RecyclerView.Adapter<Adapter_his.ViewHolders> {
  private String [][] p_set;
 private Context context;
 /**
  * Prefixes for the counts: correct, wrong and unanswered questions.
  */
 String correctLabel="الأسئلة الصحيحة : ";
 String wrongLabel="الأسئلة الخاطئة : ";
 String unansweredLabel="الأسئلة المتجاهلة : ";
 public Adapter_his(Context context, String [][] st) {
  this.context= context;
  this.p_set=st;
 }
 @Override
 public ViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
  View v; LayoutInflater  inflater = LayoutInflater.from(parent.getContext());
  v=inflater.inflate(R.layout.address_his, parent,false);
  ViewHolders holder = new ViewHolders(v);
  return holder;
 }

 @Override
 public void onBindViewHolder(ViewHolders holder, final int position) {
  Typeface typeface_dsa = Typeface.createFromAsset(context.getAssets(), "fonts/dsa.ttf");
  Typeface typeface_nhd = Typeface.createFromAsset(context.getAssets(), "fonts/nhd.ttf");
  holder.main.setTypeface(typeface_dsa);holder.second.setTypeface(typeface_nhd);holder.third.setTypeface(typeface_nhd);holder.below.setTypeface(typeface_nhd); holder.date.setTypeface(typeface_nhd);
  // The correct count goes to the third view and the wrong count to the second, so layout order
  // differs from array order.
  holder.main.setText(p_set[position][0]);holder.third.setText(correctLabel+p_set[position][1]) ;
  holder.second.setText(wrongLabel+p_set[position][2] );  holder.below.setText(unansweredLabel+p_set[position][3] );
  holder.date.setText( p_set[position][4]);

 }


 @Override
 public int getItemCount() {
  // Each inner array needs at least five entries.
  return p_set.length ;
 }


 public class ViewHolders extends RecyclerView.ViewHolder
 {
  private TextView main, second,third,below,date;
  ImageView im;

  public ViewHolders(View itemView)
  {
   super(itemView);

   main=itemView.findViewById(R.id.main_address_h);
   second=itemView.findViewById(R.id.secondary_address_h); third=itemView.findViewById(R.id.thirdly_address_h);
   im=itemView.findViewById(R.id.main_pic_h);
   below=itemView.findViewById(R.id.t_below);
   date=itemView.findViewById(R.id.t_date);



  }




 }
}
