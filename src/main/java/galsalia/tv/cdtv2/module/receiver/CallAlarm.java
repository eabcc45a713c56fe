/*
 * Posts one notification each time the receiver fires, built with the legacy Notification
 * constructor and setLatestEventInfo. The notification carries default sound and a PendingIntent
 * that launches the splash screen.
 */
package galsalia.tv.cdtv2.module.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sydatro.weiboapi.R;

import galsalia.tv.cdtv2.framework.MainActivity;
import galsalia.tv.cdtv2.framework.SplashActivity;

/**
 * Shows an app notification when the alarm broadcast arrives. Tapping it opens SplashActivity with
 * extra "type" set to MainActivity.TYPE_7D.
 */
public class CallAlarm extends BroadcastReceiver {  
   
    @Override  
    public void onReceive(Context context, Intent intent) {  
    	
    	Notification notification=new Notification(R.drawable.ic_launcher,
                context.getResources().getString(R.string.app_name),System.currentTimeMillis());            
        
        // FLAG_AUTO_CANCEL removes the notification from the bar once the user taps it.
        notification.flags|=Notification.FLAG_AUTO_CANCEL; 
        // Assigning defaults, rather than OR-ing it in, leaves DEFAULT_SOUND as the only system
        // default applied.
        notification.defaults=Notification.DEFAULT_SOUND;
        notification.vibrate=new long[]{500};  
        
        Intent openApp=new Intent(context, SplashActivity.class);
        openApp.putExtra("type", MainActivity.TYPE_7D);        
        // Request code 0 with FLAG_UPDATE_CURRENT makes repeated alarms reuse one PendingIntent
        // and overwrite its extras, instead of creating a new one each time.
        PendingIntent pendingOpenApp=PendingIntent.getActivity(context,0,openApp,PendingIntent.FLAG_UPDATE_CURRENT);

        notification.setLatestEventInfo(context, context.getResources().getString(R.string.app_name), context.getResources().getString(galsalia.tv.cdtv2_2.R.string.notiftion_7d), pendingOpenApp);

        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 0 is constant, so a later alarm replaces the earlier notification rather than adding
        // a second one.
        notificationManager.notify(0,notification);
  
    }  
}
