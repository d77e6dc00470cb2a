/*
 * Gson adapter for Integer that reads an empty string or the text "null" as 0 and otherwise parses
 * the element with getAsInt. A NumberFormatException becomes a JsonSyntaxException, and
 * serialization wraps the value in a JsonPrimitive.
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

public class IntegerDefault0Adapter implements JsonDeserializer<Integer>, JsonSerializer<Integer> {

  @Override
  public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
    try {
      // An exception from getAsString is ignored here, so the numeric parse below still decides
      // the result.
      if (json.getAsString().equals("") || json.getAsString().equals("null")) {//定义为int,如果传空就给他0
        return 0;
      }
    } catch (Exception ignore) {
    }
    try {
      // Example: the string "7" gives 7, but the string "7.5" fails getAsInt and is rethrown as
      // JsonSyntaxException.
      return json.getAsInt();
    } catch (NumberFormatException e) {
      throw new JsonSyntaxException(e);
    }
  }

  @Override
  public JsonElement serialize(Integer src, Type typeOfSrc, JsonSerializationContext context) {
    return new JsonPrimitive(src);
  }

}
