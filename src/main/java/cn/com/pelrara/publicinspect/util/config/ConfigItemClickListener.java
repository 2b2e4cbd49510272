/*
 * Click handler shared by the settings rows. It switches on the view id to open the self-test,
 * version check or help activity, show the clear-cache dialog, or open the about page full screen.
 * For the voice engine choice and for exiting, it shows dialogs whose buttons are handled by
 * separate listeners that are given this handler. Ids not listed, such as the two checkbox images,
 * fall through the switch and do nothing.
 */
package cn.com.pelrara.publicinspect.util.config;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.help.HelpActivity;
import cn.com.pelrara.publicinspect.selftest.SelfTestingActivity;

class ConfigItemClickListener
	implements View.OnClickListener
{
	
	
	ConfigItemClickListener( ConfigFragment configfragment )
	{
		fragment = configfragment;
	}
	
	@Override
	public void onClick( View v )
	{
		switch( v.getId( ) )
		{
		
			case R.id.config_item_selftesting_rlt:
				Intent intent = new Intent( );
				intent.setClass( fragment.getActivity( ), SelfTestingActivity.class );
				fragment.startActivity( intent );
				break;
			
			
			case R.id.config_item_version_rlt:
				Intent updateIntent = new Intent( fragment.getActivity( ), VersionCheckActivity.class );
				fragment.startActivity( updateIntent );
				break;
			

			case R.id.config_item_help_rlt:
				Intent helpItent = new Intent( );
				helpItent.setClass( fragment.getActivity( ), HelpActivity.class );
				fragment.startActivity( helpItent );
				break;
			
			
			case R.id.config_item_clearcache_rlt:
				fragment.showClearCacheDialog( );
				break;
			
			
			case R.id.config_item_voicetype_rlt:
				// The positive button carries the first engine title and the negative button the
				// second, each with its own listener built from this handler.
				String googleTitle = fragment.getString( R.string.voicetype_google_title );
				String xunFeiTitle = fragment.getString( R.string.voicetype_xunfei_title );
				new AlertDialog.Builder( fragment.rootView.getContext( ) )
								.setIcon( R.drawable.alert_dialog_icon )
								.setTitle( R.string.voicetype_select_title )
								.setMessage( "请选择语音输入方式" )
								.setPositiveButton( googleTitle, new GoogleVoiceListener( this ) )
								.setNegativeButton( xunFeiTitle, new XunfeiVoiceListener( this ) )
								.show( );
					break;
			

			case R.id.config_item_about_rlt:
				AboutFragment af = new AboutFragment( );
				fragment.showConfigFragment( af );
				break;
			
			
			case R.id.config_item_exit_rlt:
				new AlertDialog.Builder( fragment.rootView.getContext( ) )
				.setIcon( R.drawable.alert_dialog_icon )
				.setTitle( R.string.alert_dialog_title )
				.setMessage( "是否退出？" )
				.setPositiveButton( R.string.alert_dialog_ok,
									new ExitConfirmClickListener( this ) )
				.setNegativeButton( R.string.alert_dialog_cancel,
									new IgnoreClickListener( this )) 
				.show();
				break;
		
		}
	}
	
	/**
	 * Set once in the constructor; each branch reads its activity, context or root view from it.
	 */
	final ConfigFragment	fragment;
}
