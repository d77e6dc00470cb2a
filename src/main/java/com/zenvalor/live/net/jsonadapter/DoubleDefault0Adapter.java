/*
 * Gson adapter for Double that reads an empty string or the text "null" as 0.0 and otherwise
 * parses the element as a number. A NumberFormatException becomes a JsonSyntaxException, and
 * serialization just wraps the value in a JsonPrimitive.
 */
package com.zenvalor.live.net.jsonadapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class DoubleDefault0Adapter implements JsonDeserializer<Double>, JsonSerializer<Double> {

  @Override
  public Double deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
    try {
      // If getAsString itself throws, that exception is swallowed and the element goes on to the
      // numeric parse below.
      if (json.getAsString().equals("") || json.getAsString().equals("null")) {//定义为double,如果传空就给他0
        return 0.0;
      }
    } catch (Exception ignore) {
    }
    try {
      // Example: "12.5" gives 12.5, while "abc" makes getAsDouble throw NumberFormatException,
      // which is rethrown as JsonSyntaxException.
      return json.getAsDouble();
    } catch (NumberFormatException e) {
      throw new JsonSyntaxException(e);
    }
  }

  @Override
  public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext context) {
    return new JsonPrimitive(src);
  }

}
