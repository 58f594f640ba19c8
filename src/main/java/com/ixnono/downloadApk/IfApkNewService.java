/*
 * Answers bound clients with itself through MyBinder. isForceDownloadApk asks versioncheck.do for
 * the app's version record. The appUrl address is opened in whatever app handles it only when
 * three things hold: the reply passes AreaUtil.isRightData, its version record has isUpdate 1, and
 * ApkVersionUtil.isNewer accepts the server's appVersion against the installed one.
 */
package com.ixnono.downloadApk;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;

import com.ixnono.util.ApkVersionUtil;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Checks the server's app version at start; a newer version marked as forced (isUpdate 1) is
 * opened for download at once.
 */
public class IfApkNewService extends Service {

	public class MyBinder extends Binder {
		public IfApkNewService getService() {
			return IfApkNewService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// A new binder is made for each bind, and every one hands back this same service.
		return new MyBinder();
	}

	public void isForceDownloadApk(String name, String type) {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("appname", name));
		nvps.add(new BasicNameValuePair("type", type));
		Server.getData(new PhrHttpRequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				if (!AreaUtil.isRightData(response.result)) {
					return;
				}
				try {
					// The version value is read as text and then parsed into its own object.
					JSONObject version = new JSONObject(new JSONObject(response.result).getString("version"));
					if (version.getInt("isUpdate") == 1 && ApkVersionUtil.isNewer(version.getString("appVersion"),
							ApkVersionUtil.getApkVersion(IfApkNewService.this))) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(version.getString("appUrl")));
						// Starting an activity from a service context, outside any task, needs
						// this flag.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, "versioncheck.do", nvps);
	}
}
