/*
 * An ArrayAdapter that lets the base class build each row and then runs
 * AcquiringApplication.installFonts on it. Every view this adapter returns therefore carries the
 * application's fonts, on new and recycled rows alike.
 */
package com.renmelio.acquiring.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.renmelio.acquiring.AcquiringApplication;

import java.util.List;

public class ArrayAdapterBaseFonts<T> extends ArrayAdapter
{

	public ArrayAdapterBaseFonts(Context context, int resource,
			int textViewResourceId, List objects)
	{
		super(context, resource, textViewResourceId, objects);
	}

	public ArrayAdapterBaseFonts(Context context,
			int textViewResourceId, int textViewResourceId2)
	{
		super(context, textViewResourceId, textViewResourceId2);
	}

	public ArrayAdapterBaseFonts(Context context,
			int textViewResourceId)
	{
		super(context, textViewResourceId);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Calls super first, so row creation, recycling and text binding stay with ArrayAdapter.
		final View view = super.getView(position, convertView, parent);
		
		setInstallFonts(view);
		
		return view;
	}
	private void setInstallFonts (View convertView)
	{
		AcquiringApplication.installFonts(convertView, null);
	}
}
