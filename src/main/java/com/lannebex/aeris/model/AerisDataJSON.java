/*
 * Holds a Gson-mapped type field and a deserializer for forecast period JSON. The deserializer
 * accepts only JSON objects. When a weatherCoded member is present, it brings that member into
 * array form and maps the object's text with Gson. Otherwise it reads the tree through a
 * JsonTreeReader into AerisPeriod. In both paths the mapped object goes to StringFormat.check and
 * nothing is returned.
 */
package com.lannebex.aeris.model;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.Primitives;
import com.google.gson.internal.bind.JsonTreeReader;
import com.google.gson.reflect.TypeToken;

import app.text.StringFormat;

import models.AerisPeriod;

public class AerisDataJSON {

	@SerializedName("type")
	public String conditionCheckType;

	public static class PeriodDeserializer implements JsonDeserializer {

		@Override
		public final void a(JsonElement json) {
			if (json instanceof JsonObject) {
				final JsonObject jsonObject = (JsonObject) json;
				Gson gson = new Gson();
				if (jsonObject.members.containsKey("weatherCoded")) {
					JsonElement weatherCoded = (JsonElement) jsonObject.members.get("weatherCoded");
					// A single coded value is wrapped into an array of {"wx": value} objects
					if (weatherCoded instanceof JsonPrimitive) {
						// For example weatherCoded: "X" becomes weatherCoded: [{"wx": "X"}]; add
						// replaces the existing member in place before the object is serialised.
						JsonObject legacySchema = new JsonObject();
						legacySchema.add("wx", (JsonElement) jsonObject.members.get("weatherCoded"));
						JsonArray array = new JsonArray();
						array.elements.add(legacySchema);
						jsonObject.add("weatherCoded", array);
					}
					Object object = gson.c(AerisPeriod.class, json.toString());
					StringFormat.check(object);
					return;
				}
				TypeToken token = new TypeToken<>(AerisPeriod.class);
				JsonTreeReader reader = new JsonTreeReader(JsonTreeReader.H);
				reader.D = new Object[32];
				reader.E = 0;
				reader.F = new String[32];
				reader.G = new int[32];
				reader.E0(json);
				Object period = gson.fromJson(reader, token);
				StringFormat.check(Primitives.a(AerisPeriod.class).cast(period));
				return;
			}
			// Arrays, primitives and JSON null all end here.
			throw new IllegalStateException("Not a JSON Object: " + json);
		}
	}

}
