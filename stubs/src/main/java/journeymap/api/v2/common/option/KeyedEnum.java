// Stand-in for the mod API's KeyedEnum: an option value with a translation key.
package journeymap.api.v2.common.option;

public interface KeyedEnum {
    String getKey();
}
