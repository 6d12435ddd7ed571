/*
 * Shows a list of strings in a RecyclerView with one highlighted row, whose position is held in
 * default_. Each bind first sets the row text to black. It then applies any set row height, normal
 * text color and normal background, then overrides the text color and background for the
 * highlighted row, then applies any fixed text size and gravity. Tapping a row reports its
 * position to the registered onRecyle02Listner, makes it the highlighted row and rebinds all rows,
 * so the old highlight is redrawn as a normal row. The appearance setters call
 * notifyDataSetChanged, except setCustomcolor and setDefault_.
 */
package com.selvobex.autocaller.Tools;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.autocaller.Handle.HandleData;
import com.selvobex.autocaller.R;

import java.util.List;

public class Recyle_Adapter02 extends RecyclerView.Adapter<Recyle_Adapter02.MyViewHolder> {
    private List<String> itemlists;
    private Context context;
    /**
     * baccolor starts as opaque white. Because it is non-zero, the background branch runs unless
     * textcolor() sets it to 0.
     */
    private int textcolor , drawablebac =0, baccolor = Color.WHITE,default_ =0;
    /**
     * A value of 0 for textsize or gravity keeps the layout's own auto-sizing or gravity.
     */
    private float textsize=0;
    private int gravity = 0;
    private int txtcolor =0;
    /**
     * Row height in dp; 0 keeps the height from the layout.
     */
    private  Integer linsize =0;



    /**
     * drawablebac stays 0 here, so while baccolor keeps its non-zero default the rows that are not
     * highlighted get a fully transparent rounded background.
     */
    public Recyle_Adapter02(Context context, List<String> itemlists ,int textcolor,int default_) {
        this.itemlists = itemlists;
        this.context = context;
        this.textcolor = textcolor;
        this.default_=default_;
    }

    public Recyle_Adapter02(Context context, List<String> itemlists ,int textcolor,int drawablebac,int default_) {
        this.itemlists = itemlists;
        this.context = context;
        this.textcolor = textcolor;
        this.drawablebac= drawablebac;
        this.default_=default_;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view, parent, false);
        return new MyViewHolder(view);
    }
    //设置监听
    public void setClick(onRecyle02Listner onRecyle02Listner1) {
        onRecyle02Listner = onRecyle02Listner1;
    }
    //设置数据
    public void setData(List<String> itemlists, int textcolor, int default_) {
        this.itemlists = itemlists;
        this.textcolor = textcolor;
        this.default_ =default_;
        // Rebinds all rows so the new list and the new highlighted position show at once.
        notifyDataSetChanged();
    }
    //设置每一个item的高度
    public void set_linsize(Integer size){
        linsize =size ;
        notifyDataSetChanged();
    }
    /**
     * 设置文字字体颜色以及背景 背景颜色
     * @param Tcolor
     *字体颜色
     * @param Bcolor
     * 背景颜色
     */
    public void  textcolor (int Tcolor,int Bcolor){
        txtcolor = Tcolor;
        baccolor = Bcolor;
        notifyDataSetChanged();
    }

    /**
     * 关闭auto size后设置字体大小以及对齐方式
     * @param size
     * 字体大小
     * @param gravity
     * 对齐方式(gravity)
     */
    public void setCustomcolor (float size,int gravity){
        // Unlike the other appearance setters, this does not call notifyDataSetChanged, so the
        // values show only when rows are next bound.
        this.textsize = size;
        this.gravity = gravity;
    }


    public int getDefault_() {
        return default_;
    }

    /**
     * This does not rebind either, so the highlight moves only on the next bind.
     */
    public void setDefault_(int default_) {
        this.default_ = default_;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The text colour is reset to black first because holders are reused; otherwise a row that
        // was once highlighted would keep the highlight colour.
        holder.setTextViewContent(itemlists.get(position));
        if (linsize!=0){
            // Converts dp to pixels with the display density. For example, linsize 48 at density
            // 2.0 gives 96 px.
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    (int)(linsize*context.getResources().getDisplayMetrics().density));
            holder. mRecyleDialog02Lin1.setLayoutParams(linearParams);
        }
        if (txtcolor!=0){
            holder.mRecyleDialog02T1.setTextColor(txtcolor);
        }
        if (baccolor!=0){
            holder. mRecyleDialog02Lin1.setBackground(rectDrwable(drawablebac));
        }
        // This comes after the normal-row styling so that the highlighted row's colours win.
        if (position == default_ ) {
            holder.mRecyleDialog02T1.setTextColor(textcolor);
            holder. mRecyleDialog02Lin1.setBackground(rectDrwable(baccolor));
        }
        if (textsize != 0){
            // Auto-size is turned off first because setTextSize has no effect while auto-sizing is
            // on.
            holder.mRecyleDialog02T1.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_NONE);
            // With a single argument, setTextSize takes the value in sp.
            holder.mRecyleDialog02T1.setTextSize(textsize);
        }
        if (gravity !=0){
            holder.mRecyleDialog02T1.setGravity(gravity);
        }
        holder.mRecyleDialog02T1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onRecyle02Listner!=null){
                    onRecyle02Listner.click(position);
                }
                // Uses the position captured at bind time. notifyDataSetChanged then rebinds every
                // row, which repaints the old highlighted row with normal styling and replaces
                // these listeners.
                default_ = position;
               holder.mRecyleDialog02T1.setTextColor(textcolor);
                notifyDataSetChanged();


            }
        });
    }

    @Override
    public int getItemCount() {
        // Throws if itemlists is null, because the count is read straight from the list.
        return itemlists.size();
    }
    static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mRecyleDialog02T1;
        private LinearLayout mRecyleDialog02Lin1;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mRecyleDialog02T1= itemView.findViewById(R.id.recyle_dialog02_t1);
            mRecyleDialog02Lin1 = itemView.findViewById(R.id.recyle_dialog02_lin1);
        }
        public void setTextViewContent(String content) {
            mRecyleDialog02T1.setText(content);
            mRecyleDialog02T1.setTextColor(Color.BLACK);
            
        }
    }
    private onRecyle02Listner onRecyle02Listner;

    public interface onRecyle02Listner{
        void click (int position);
    }
    /**
     * Builds a solid rounded rectangle in the given colour. It has eight radii, an x and a y for
     * each corner, all HandleData.dp(5), and null inset and inner radii so no hole is cut out.
     */
    public Drawable rectDrwable(int color){
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(new float[]{HandleData.dp(5),HandleData.dp(5),HandleData.dp(5),
                HandleData.dp(5),HandleData.dp(5),HandleData.dp(5),HandleData.dp(5),HandleData.dp(5)},null,null));
        shapeDrawable.getPaint().setColor(color);
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        return shapeDrawable;
    }
}
