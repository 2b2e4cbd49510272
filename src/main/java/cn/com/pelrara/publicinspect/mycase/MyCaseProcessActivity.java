/*
 * Activity that only sets the case_process layout as its content, with no further logic or state.
 */
package cn.com.pelrara.publicinspect.mycase;

import android.app.Activity;
import android.os.Bundle;

import cn.com.pelrara.publicinspect.R;

public class MyCaseProcessActivity extends Activity 
{
		
		@Override
		protected void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
	        setContentView(R.layout.case_process);
		}
}
