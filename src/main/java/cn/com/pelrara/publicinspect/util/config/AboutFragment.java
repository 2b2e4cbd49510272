/*
 * About page whose layout is inflated once in onCreate and returned by onCreateView. Its back
 * button removes the main activity's current back-button entry and then pops the fragment back
 * stack, undoing the entry that onCreate registers.
 */
package cn.com.pelrara.publicinspect.util.config;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import cn.com.pelrara.publicinspect.BaseFragment;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.BackButtonItem;

public class AboutFragment extends BaseFragment
{
	private ViewGroup	rootView;
	
	@Override
	public ViewGroup onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		super.onCreateView( inflater, container, savedInstanceState );
		return rootView;
	}
	
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		
		rootView = (ViewGroup) LayoutInflater.from( getActivity( ) ).inflate( R.layout.aboutfragment, null );
		
		// 标题栏
		Button btnBack = (Button) rootView.findViewById( R.id.backButton );
		btnBack.setOnClickListener( new OnClickListener( )
		{
			
			@Override
			public void onClick( View arg0 )
			{
				getMainActivity( ).removeBackButton( getMainActivity( ).getCurrentBackButton( ) );
				
				getActivity( ).getSupportFragmentManager( ).popBackStack( );
			}
		} );
		// The returned entry supplies the button's text, so the label is whatever the main
		// activity registered.
		final BackButtonItem backButton = getMainActivity( )
				.addBackButton( new BackButtonItem( "关于", null ) );
		btnBack.setText( backButton.text );
		
		
	}
			
}
