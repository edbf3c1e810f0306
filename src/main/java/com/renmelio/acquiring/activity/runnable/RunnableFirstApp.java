/*
 * Builds the Runnable that picks the first screen after startup and then finishes the calling
 * activity. An activated install goes to Login. Otherwise the flow goes to language choice, bank
 * selection or reader registration, chosen by application flags and by how many languages are
 * supported.
 */
package com.renmelio.acquiring.activity.runnable;

import android.app.Activity;
import android.content.Intent;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.activity.GetReader;
import com.renmelio.acquiring.activity.LanguageChange;
import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.activity.SelectBank;
import com.renmelio.acquiring.library.util.ApplicationUtils;
import com.renmelio.acquiring.network.response.objects.SupportLangs;
import com.google.common.collect.Lists;

import java.util.ArrayList;

public class RunnableFirstApp
{
	private Activity activity;
	public RunnableFirstApp(Activity activity)
	{
		this.activity = activity;
	}
	
	/**
	 * supportLangsExternal may be null. With exactly one entry, its content is saved as the locale
	 * before any branching.
	 */
	public Runnable getRunnable(final ArrayList<SupportLangs> supportLangsExternal)
	{
		Runnable runnable = new Runnable()
		{
			@Override
			public void run()
			{
				ArrayList<SupportLangs> supportLangs = supportLangsExternal;
				boolean needToAutorize = false;
				
				// Registered through GetReader and Login (PREFS initOTP) or activated by phone/e-mail.
				boolean isActivated = ApplicationUtils.isActivated(activity)
						|| "yes".equals(activity.getSharedPreferences("PREFS", 0).getString("initOTP", "no"));
				if(supportLangs != null && supportLangs.size() == 1)
				{
					AcquiringApplication.saveLocate(supportLangs.get(0).getContent());
				}
				Intent intent = null;
				if (isActivated)
				{
					intent = new Intent(activity, AcquiringApplication.getExtendedClass(Login.class));
				} else {
					// Language choice is needed when several languages are offered. In a
					// non-published build it is also needed when there is no list or a single
					// entry, and a null list is then replaced by one Russian entry with content
					// "rus". An empty list in a non-published build leaves this false.
					needToAutorize = supportLangs != null && supportLangs.size() > 1;
					if(!AcquiringApplication.getBoolValue("isPublish") && (supportLangs == null || supportLangs.size() == 1))
					{
						needToAutorize = true;
						if(supportLangs == null)
						{
							supportLangs = Lists.newArrayList(new SupportLangs().txt("Русский").content("rus"));
						}
					}
					
					// Language choice needs both the selectLanguage flag and needToAutorize.
					// Failing that, the selectBank flag picks SelectBank, and otherwise GetReader
					// opens.
					if(AcquiringApplication.getBoolValue("selectLanguage") && needToAutorize)
					{
						intent = new Intent(activity, AcquiringApplication.getExtendedClass(LanguageChange.class));
						intent.putExtra("Language", true);
						intent.putExtra("com.renmelio.acquiring.activity.LanguageChange.supportLangs", supportLangs);
					}
					else if(AcquiringApplication.getBoolValue("selectBank"))
					{
						intent = new Intent(activity, AcquiringApplication.getExtendedClass(SelectBank.class));
					}
					else
					{
						intent = new Intent(activity, AcquiringApplication.getExtendedClass(GetReader.class));
					}
					// SessionControl=false is added only on the non-activated paths; Login gets no
					// extras.
					intent.putExtra("SessionControl",
				 			false);
				}
				activity.startActivity(intent);
				// Finishing the caller removes the launching screen, so Back does not return to
				// it.
				activity.finish();
			}
		};
		return runnable;
	}

}
