/*
 * Game view that ends the whole app process when the back key is pressed, passing every other key
 * on to the normal handling.
 */
package com.jalbefen.base;

import android.content.Context;
import android.view.KeyEvent;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/*
 * 捕获返回键
 */
class XYJGLSurfaceView extends Cocos2dxGLSurfaceView{
	
	public XYJGLSurfaceView(Context context) {
		super(context);
	}
	
	/*
	 * 捕获返回键，关闭
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{	
			android.os.Process.killProcess(android.os.Process.myPid());
		}
				
		return super.onKeyDown(keyCode, event);
	}
}
