/*
 * Provides one shared manager whose init passes the context to the FloatWindow singleton, which
 * builds and attaches the floating icon.
 */
package app.floating;

import android.content.Context;

public class FloatWindowManager
{
	/**
	 * volatile makes sure the double-checked creation below never hands another thread a
	 * half-built instance.
	 */
	public volatile static FloatWindowManager mInstance ;


	public static FloatWindowManager getInstance()
	{
		if (mInstance == null)
        {
            synchronized (FloatWindowManager.class)
            {
                if (mInstance == null)
                {
                    mInstance = new FloatWindowManager();
                }
            }
        }
		return mInstance;
	}
	public void init(Context context){

		initFloatWindow(context);
	}

	public final void initFloatWindow(Context context) {

			FloatWindow.getInstance().init(context);
	}


}
