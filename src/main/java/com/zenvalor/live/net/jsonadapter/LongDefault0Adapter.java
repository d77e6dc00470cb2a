/*
 * Gson adapter for Long that reads an empty string or the text "null" as 0L and otherwise parses
 * the element with getAsLong. A NumberFormatException becomes a JsonSyntaxException, and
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

public class LongDefault0Adapter implements JsonDeserializer<Long>, JsonSerializer<Long> {

  @Override
  public Long deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
    try {
      // An exception from getAsString is swallowed, leaving the decision to getAsLong below.
      if (json.getAsString().equals("") || json.getAsString().equals("null")) {//定义为long,如果传空就给他0
        return 0L;
      }
    } catch (Exception ignore) {
    }
    try {
      // Example: "42" gives 42L, while "abc" throws NumberFormatException, rethrown as
      // JsonSyntaxException.
      return json.getAsLong();
    } catch (NumberFormatException e) {
      throw new JsonSyntaxException(e);
    }
  }

  @Override
  public JsonElement serialize(Long src, Type typeOfSrc, JsonSerializationContext context) {
    return new JsonPrimitive(src);
  }

}
