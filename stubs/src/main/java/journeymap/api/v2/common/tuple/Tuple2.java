// Stand-in for the mod's API (journeymap.api.v2): a pair of values.
package journeymap.api.v2.common.tuple;

public record Tuple2<A, B>(A a, B b) {
}
