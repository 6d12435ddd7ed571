package com.chu.mylibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chu.mylibrary.Enity.Chu_Recyle01;
import com.chu.mylibrary.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the maker's library: rows of an image, a title, a subtitle, a second image and a
 * check box. A long press shows the check boxes; setData shows or hides them and checks all or
 * none.
 */
public class Chu_Recyle_Adapter01 extends RecyclerView.Adapter<Chu_Recyle_Adapter01.Holder> {
    private final Context context;
    private List<Chu_Recyle01> list;
    private final boolean showImg2;
    private final int background;
    private int linsize, t1color, t2color;
    private int[] padding01, padding02;
    private boolean showCheck;
    private final Set<Integer> checked = new HashSet<>();
    private onChu_Recyle01Listner listener;
    private OnChu_Recyle01ImgListner imgListener;

    public Chu_Recyle_Adapter01(Context context, List<Chu_Recyle01> list, boolean showImg2, int background) {
        this.context = context;
        this.list = list;
        this.showImg2 = showImg2;
        this.background = background;
    }

    public void setData(List<Chu_Recyle01> list, boolean showCheck, boolean checkAll) {
        this.list = list;
        this.showCheck = showCheck;
        checked.clear();
        for (int i = 0; checkAll && i < list.size(); i++) {
            checked.add(i);
        }
        notifyDataSetChanged();
    }

    /**
     * Row height in dp.
     */
    public void set_linsize(int size) {
        linsize = size;
        notifyDataSetChanged();
    }

    /**
     * Colours of the title and the subtitle; 0 keeps the layout's.
     */
    public void textcolor(int t1color, int t2color) {
        this.t1color = t1color;
        this.t2color = t2color;
        notifyDataSetChanged();
    }

    public void setpadding01(int left, int top, int right, int bottom) {
        padding01 = new int[]{left, top, right, bottom};
    }

    public void setpadding02(int left, int top, int right, int bottom) {
        padding02 = new int[]{left, top, right, bottom};
    }

    public void setClick(onChu_Recyle01Listner listener) {
        this.listener = listener;
    }

    public void setImgClick(OnChu_Recyle01ImgListner imgListener) {
        this.imgListener = imgListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chu_recyle01_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Chu_Recyle01 row = list.get(position);
        holder.itemView.setBackgroundResource(background);
        if (linsize != 0) {
            holder.itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (linsize * context.getResources().getDisplayMetrics().density)));
        }
        show(holder.img1, row.getImg1(), padding01);
        show(holder.img2, showImg2 ? row.getImg2() : 0, padding02);
        holder.t1.setText(row.getT1());
        holder.t2.setText(row.getT2());
        holder.t2.setVisibility(row.getT2().isEmpty() ? View.GONE : View.VISIBLE);
        if (t1color != 0) {
            holder.t1.setTextColor(t1color);
        }
        if (t2color != 0) {
            holder.t2.setTextColor(t2color);
        }
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setVisibility(showCheck ? View.VISIBLE : View.GONE);
        holder.check.setChecked(checked.contains(position));
        holder.check.setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked) {
                checked.add(position);
            } else {
                checked.remove(position);
            }
            if (listener != null) {
                listener.checkclick(isChecked, position);
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (showCheck) {
                holder.check.toggle();
            } else if (listener != null) {
                listener.click(position);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            setData(list, true, false);
            if (listener != null) {
                listener.longclick();
            }
            return true;
        });
        holder.img2.setOnClickListener(v -> {
            if (imgListener != null) {
                imgListener.click(position);
            }
        });
    }

    private void show(ImageView image, int drawable, int[] padding) {
        image.setVisibility(drawable == 0 ? View.GONE : View.VISIBLE);
        if (drawable != 0) {
            image.setImageResource(drawable);
        }
        if (padding != null) {
            image.setPadding(padding[0], padding[1], padding[2], padding[3]);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView img1, img2;
        final TextView t1, t2;
        final CheckBox check;

        Holder(View itemView) {
            super(itemView);
            img1 = itemView.findViewById(R.id.chu_recyle01_img1);
            img2 = itemView.findViewById(R.id.chu_recyle01_img2);
            t1 = itemView.findViewById(R.id.chu_recyle01_t1);
            t2 = itemView.findViewById(R.id.chu_recyle01_t2);
            check = itemView.findViewById(R.id.chu_recyle01_check);
        }
    }

    public interface onChu_Recyle01Listner {
        void click(int i);

        void longclick();

        void checkclick(boolean is, int i);
    }

    public interface OnChu_Recyle01ImgListner {
        void click(int i);
    }
}
