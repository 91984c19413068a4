/*
 * Passes the JSON string to JsonData and returns its getBean result for the given class.
 */
package kr.co.selreren.net;

public class JsonParser
{
  public static Object parseBean(String jsonString, Class clazz)
  {
    JsonData jd = new JsonData(jsonString);
    return jd.getBean(clazz);
  }
}
