// Stand-in for DataFixerUpper's MapCodec: encodes a value as some named fields of a map.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public abstract class MapCodec<A> {
    /** Reads this codec's fields out of the map's fields (keyed by name). */
    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> fields);

    /** Adds this codec's fields to the map being built and returns it. */
    public abstract <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> fields);

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            @Override public <T> DataResult<S> decode(DynamicOps<T> ops, Map<String, T> fields) {
                return self.decode(ops, fields).map(to);
            }

            @Override public <T> DataResult<Map<String, T>> encode(S input, DynamicOps<T> ops, Map<String, T> fields) {
                return self.encode(from.apply(input), ops, fields);
            }
        };
    }

    /** This as a Codec of a whole map value. */
    public Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            @Override public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                // The prefix is ignored and a new map is built, whereas DataFixerUpper builds the
                // fields into the prefix.
                return self.encode(input, ops, new LinkedHashMap<>()).map(fields -> ops.createMap(
                        fields.entrySet().stream().map(e -> Pair.of(ops.createString(e.getKey()), e.getValue()))));
            }

            @Override public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getMapValues(input).flatMap(stream -> {
                    Map<String, T> fields = new LinkedHashMap<>();
                    List<Pair<T, T>> entries = stream.toList();
                    for (Pair<T, T> e : entries) {
                        DataResult<String> key = ops.getStringValue(e.getFirst());
                        if (key.result().isEmpty()) return DataResult.error(() -> key.error().get().message());
                        fields.put(key.result().get(), e.getSecond());
                    }
                    // The remainder is ops.empty() here; DataFixerUpper returns the input map
                    // itself.
                    return self.decode(ops, fields).map(a -> Pair.of(a, ops.empty()));
                });
            }

            @Override public String toString() { return "MapCodec" + self; }
        };
    }
}
