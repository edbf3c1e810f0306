/*
 * Shows supported languages as rows of flag image, name and check mark, using the language_item
 * layout. The row whose content equals AcquiringApplication.localeStr is marked as current. Rows
 * are recycled through a holder stored in each view's tag, and setContent replaces the list and
 * refreshes.
 */
package com.renmelio.acquiring.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.network.response.objects.SupportLangs;

import java.util.ArrayList;
import java.util.List;

public class LanguageAdapter extends BaseAdapter
{
	
	private List<SupportLangs> contentItems = new ArrayList<SupportLangs>();
    private LayoutInflater mInflater;
    private int itemResourceId;
    private Context context;
    
    public LanguageAdapter(Context context, List<SupportLangs> contentItems) {
        super();
        this.mInflater = LayoutInflater.from(context);

        this.itemResourceId = R.layout.language_item;
        this.contentItems = contentItems;
        this.context = context;
    }

    public void setContent(ArrayList<SupportLangs> contentItems) {
        this.contentItems = contentItems;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null or empty list both report zero rows, so the list shows nothing instead of
        // failing.
        return (contentItems != null && contentItems.size() > 0) ? contentItems
                .size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return contentItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    private final String nameDefaultImage = "lang_";
    private final int resDefaultImage = R.drawable.lang_;
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SupportLangs item = contentItems.get(position);

        ViewHolder holder;
        // A new row is inflated and its child views are looked up only once; recycled rows reuse
        // the holder saved in the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(itemResourceId, null);

            holder = new ViewHolder();
            holder.layHolder = (RelativeLayout)convertView.findViewById(R.id.layHolder);
            holder.imgLang = (ImageView) convertView.findViewById(R.id.imgLang);
            holder.lblLang = (TextView) convertView.findViewById(R.id.lblLang);
            holder.imgCheck = (ImageView) convertView.findViewById(R.id.imgCheck);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // flag image per language, falling back to the default one
        final String mDrawableName = nameDefaultImage + item.getContent();
        // For content "rus" this looks up a drawable named "lang_rus". getIdentifier returns 0
        // when no such drawable exists, and the generic lang_ image is used instead.
        int itemResourceIdImage = context.getResources().getIdentifier(mDrawableName
                , "drawable", context.getPackageName());
        if(itemResourceIdImage == 0)
        {
        	itemResourceIdImage = resDefaultImage;
        }
        
        holder.imgLang.setImageResource(itemResourceIdImage);
        holder.lblLang.setText(item.getTxt());

        // The check mark is set in both branches because a recycled row may still show the
        // previous row's state. INVISIBLE keeps the mark's space, so row layout stays the same.
        if(AcquiringApplication.localeStr.equals(item.getContent())){
        	holder.imgCheck.setVisibility(View.VISIBLE);
        } else {
        	holder.imgCheck.setVisibility(View.INVISIBLE);
        }

        AcquiringApplication.installFonts(convertView, null);

        return convertView;
    }
    
    static class ViewHolder {
        ImageView imgLang, imgCheck;
        TextView lblLang;
        RelativeLayout layHolder;
    }
	
}
