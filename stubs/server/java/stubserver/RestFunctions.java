/* Stand-in backend: the drug search's functions (name suggestions and one drug's details),
 * from stubs/server/data/rest.json. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class RestFunctions {

	static void register(final StubServer server) {
		server.seed("rest.json");
		server.register("druglist.do", false, request -> {
			JsonArray names = new JsonArray();
			for (JsonElement element : server.db.getAsJsonArray("drugs")) {
				JsonObject drug = element.getAsJsonObject();
				if (drug.get("drugName").getAsString().contains(request.param("drugName"))) {
					JsonObject name = new JsonObject();
					name.add("id", drug.get("id"));
					name.add("name", drug.get("drugName"));
					name.add("company", drug.get("company"));
					names.add(name);
				}
			}
			JsonObject json = StubServer.success();
			json.add("drugNames", names);
			return json;
		});
		server.register("druginfo.do", false, request -> {
			for (JsonElement drug : server.db.getAsJsonArray("drugs")) {
				if (drug.getAsJsonObject().get("id").getAsInt() == request.intParam("drugId", 0)) {
					JsonObject json = StubServer.success();
					json.add("drugInfo", drug);
					return json;
				}
			}
			return StubServer.error("040", "没有该药品");
		});
	}
}
