/* Stand-in backend: the home screen's functions (areas, login, logout, chat account, app version),
 * from stubs/server/data/home.json. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

class HomeFunctions {

	static void register(final StubServer server) {
		server.seed("home.json");
		server.register("arealist.do", false, request -> {
			JsonObject json = StubServer.success();
			json.add("areaList", server.db.getAsJsonArray("areas"));
			return json;
		});
		server.register("login.do", false, request -> {
			JsonObject user = server.user(request.param("user"));
			if (user == null || !user.get("passWord").getAsString().equals(decrypt(server, request.param("password")))) {
				return StubServer.error("002", "账号或密码错误");
			}
			JsonObject json = StubServer.success();
			json.addProperty("token", server.newToken(user.get("account").getAsString()));
			json.add("userInfo", user);
			return json;
		});
		server.register("logout.do", true, request -> {
			server.tokens.remove(request.param("token"));
			return StubServer.success();
		});
		server.register("shxinfo.do", true, request -> {
			JsonObject json = StubServer.success();
			json.addProperty("data", server.db.getAsJsonObject("chatAccounts")
					.getAsJsonObject(request.param("usertype")).toString());
			return json;
		});
		server.register("versioncheck.do", false, request -> {
			JsonArray apps = server.db.getAsJsonArray("appVersions");
			for (int i = 0; i < apps.size(); i++) {
				JsonObject app = apps.get(i).getAsJsonObject();
				if (app.get("appname").getAsString().equals(request.param("appname"))
						&& app.get("type").getAsString().equals(request.param("type"))) {
					JsonObject json = StubServer.success();
					json.addProperty("version", app.toString());
					return json;
				}
			}
			return StubServer.error("010", "没有该应用的版本");
		});
	}

	/** The MD5 password the app sent, RSA-encrypted with the public key whose private key is stored. */
	private static String decrypt(StubServer server, String password) {
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(
					Base64.getDecoder().decode(server.db.get("rsaPrivateKey").getAsString()))));
			return new String(cipher.doFinal(Base64.getMimeDecoder().decode(password)), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}
}
