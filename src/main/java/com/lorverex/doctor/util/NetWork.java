/*
 * Network helpers. The first sends an authenticated GET whose credentials come from the shared
 * preferences file and lets RestTemplate decode the reply into the requested type. The second
 * reports whether any network is connected.
 */
package com.lorverex.doctor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class NetWork {

	public static <T> T getWithToken(Context context, String serverPath,
			Class<T> responseType, String... params) {
		T object;
		// 从preference获取token、phoneNo和doctorId
		SharedPreferences sp = context.getSharedPreferences("tokenSharedPref",
				Context.MODE_PRIVATE);
		String token = sp.getString("token", null);
		String phoneNo = sp.getString("phoneNo", null);
		// The doctorId query value is read from the clientId key.
		String doctorId = sp.getString("clientId", null);

		RestTemplate restTemplate = new RestTemplate();
		// Jackson converter lets JSON bodies map onto responseType. Without params, credentials
		// start the query with "?". With params, serverPath must already contain a query, since
		// "&" is used, and params fill its {} template variables in order. A missing preference is
		// concatenated as the text "null".
		restTemplate.getMessageConverters().add(
				new MappingJackson2HttpMessageConverter());
		// 查看params是否为空，对pathvariable的url进行处理
		if (params == null || params.length == 0)
			object = restTemplate.getForObject(serverPath + "?phoneNo="
					+ phoneNo + "&token=" + token + "&doctorId=" + doctorId,
					responseType);
		else
			object = restTemplate.getForObject(serverPath + "&phoneNo="
					+ phoneNo + "&token=" + token + "&doctorId=" + doctorId,
					responseType, params);

		return object;

	}
	
	public static boolean isOk(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] infos = cm.getAllNetworkInfo();
			if (infos != null) {
				for (NetworkInfo ni : infos) {
					// Returns true at the first connected network of any type. The result is false
					// if the service or list is null or nothing is connected.
					if (ni.isConnected()) {
						return true;
					}
				}
			}
		}
		return false;
	}

}
