// Stand-in for DataFixerUpper's Codec: encodes values of A to any DynamicOps format and decodes them back.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Function;

public interface Codec<A> {
    /** Encodes the value; the prefix is the value to merge into (the codecs here start from ops.empty()). */
    <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);

    /** Decodes a value, paired with what the input had left over. */
    <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
        return encode(input, ops, ops.empty());
    }

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return decode(ops, input).map(Pair::getFirst);
    }

    Codec<String> STRING = primitive(DynamicOps::createString, DynamicOps::getStringValue, "String");
    Codec<Boolean> BOOL = primitive(DynamicOps::createBoolean, DynamicOps::getBooleanValue, "Bool");
    Codec<Integer> INT = numeric("Int", Number::intValue, DynamicOps::createInt);
    Codec<Float> FLOAT = numeric("Float", Number::floatValue, DynamicOps::createFloat);

    private static <N> Codec<N> numeric(String name, Function<Number, N> convert, BiFunction<DynamicOps<Object>, N, Object> write) {
        return primitive(write, (ops, t) -> ops.getNumberValue(t).map(convert), name);
    }

    private static <A> Codec<A> primitive(BiFunction<DynamicOps<Object>, A, Object> write,
                                          BiFunction<DynamicOps<Object>, Object, DataResult<A>> read, String name) {
        return new Codec<>() {
            @SuppressWarnings("unchecked")
            @Override public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                // The prefix is dropped here, unlike DataFixerUpper's primitive codecs, which
                // merge the value into it through ops.mergeToPrimitive.
                return DataResult.success((T) write.apply((DynamicOps<Object>) ops, input));
            }

            @SuppressWarnings("unchecked")
            @Override public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return read.apply((DynamicOps<Object>) ops, input).map(a -> Pair.of(a, ops.empty()));
            }

            @Override public String toString() { return name; }
        };
    }

    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to,
                                  Function<? super S, ? extends DataResult<? extends A>> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override public <T> DataResult<T> encode(S input, DynamicOps<T> ops, T prefix) {
                return from.apply(input).flatMap(a -> self.encode(a, ops, prefix));
            }

            @Override public <T> DataResult<Pair<S, T>> decode(DynamicOps<T> ops, T input) {
                return self.decode(ops, input).flatMap(p -> to.apply(p.getFirst()).map(s -> Pair.of((S) s, p.getSecond())));
            }

            // DataFixerUpper appends [flatXmapped] or [xmapped] to the name; this stub reuses the
            // wrapped codec's name, so a mapped codec prints like the original.
            @Override public String toString() { return self.toString(); }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }

    /** A list codec; decoding gives an unmodifiable list, partial (the good elements) when some fail. */
    default Codec<List<A>> listOf() {
        Codec<A> element = this;
        return new Codec<>() {
            @Override public <T> DataResult<T> encode(List<A> input, DynamicOps<T> ops, T prefix) {
                List<T> out = new ArrayList<>();
                for (A a : input) {
                    DataResult<T> r = element.encodeStart(ops, a);
                    if (r.error().isPresent()) return DataResult.error(() -> r.error().get().message());
                    out.add(r.result().get());
                }
                // DataFixerUpper builds the list onto the prefix through a list builder; here the
                // prefix is ignored and a fresh list is returned.
                return DataResult.success(ops.createList(out.stream()));
            }

            @Override public <T> DataResult<Pair<List<A>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getStream(input).flatMap(stream -> {
                    List<A> out = new ArrayList<>();
                    StringBuilder errors = new StringBuilder();
                    stream.forEach(t -> {
                        DataResult<A> r = element.parse(ops, t);
                        r.result().ifPresent(out::add);
                        r.error().ifPresent(e -> errors.append(errors.length() > 0 ? "; " : "").append(e.message()));
                    });
                    // The remainder is ops.empty() here, whereas DataFixerUpper's list codec
                    // returns the failed elements there as a list.
                    Pair<List<A>, T> pair = Pair.of(Collections.unmodifiableList(out), ops.empty());
                    return errors.length() == 0 ? DataResult.success(pair) : DataResult.error(errors::toString, pair);
                });
            }

            @Override public String toString() { return "ListCodec[" + element + "]"; }
        };
    }

    /** A map codec with keys as field names; decoding gives an unmodifiable map, partial when entries fail. */
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return new Codec<>() {
            @Override public <T> DataResult<T> encode(Map<K, V> input, DynamicOps<T> ops, T prefix) {
                List<Pair<T, T>> entries = new ArrayList<>();
                for (Map.Entry<K, V> e : input.entrySet()) {
                    DataResult<T> k = keyCodec.encodeStart(ops, e.getKey());
                    DataResult<T> v = valueCodec.encodeStart(ops, e.getValue());
                    Optional<DataResult.PartialResult<T>> err = k.error().or(v::error);
                    if (err.isPresent()) return DataResult.error(() -> err.get().message());
                    entries.add(Pair.of(k.result().get(), v.result().get()));
                }
                // As with lists, the prefix is ignored here, where DataFixerUpper merges the
                // entries into it.
                return DataResult.success(ops.createMap(entries.stream()));
            }

            @Override public <T> DataResult<Pair<Map<K, V>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getMapValues(input).flatMap(stream -> {
                    Map<K, V> out = new LinkedHashMap<>();
                    StringBuilder errors = new StringBuilder();
                    stream.forEach(p -> {
                        DataResult<K> k = keyCodec.parse(ops, p.getFirst());
                        DataResult<V> v = valueCodec.parse(ops, p.getSecond());
                        if (k.result().isPresent() && v.result().isPresent()) {
                            out.put(k.result().get(), v.result().get());
                        } else {
                            String e = k.error().isPresent() ? k.error().get().message() : v.error().get().message();
                            errors.append(errors.length() > 0 ? "; " : "").append(e);
                        }
                    });
                    Pair<Map<K, V>, T> pair = Pair.of(Collections.unmodifiableMap(out), ops.empty());
                    return errors.length() == 0 ? DataResult.success(pair) : DataResult.error(errors::toString, pair);
                });
            }

            @Override public String toString() { return "UnboundedMapCodec[" + keyCodec + " -> " + valueCodec + "]"; }
        };
    }

    /** A required field of a record. */
    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> fields) {
                T value = fields.get(name);
                if (value == null) return DataResult.error(() -> "No key " + name + " in " + fields.keySet());
                return self.parse(ops, value);
            }

            @Override public <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> fields) {
                return self.encodeStart(ops, input).map(t -> put(fields, name, t));
            }
        };
    }

    /** An optional field: absent or unreadable gives Optional.empty(); empty is not written. */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, Map<String, T> fields) {
                T value = fields.get(name);
                return DataResult.success(value == null ? Optional.empty() : self.parse(ops, value).result());
            }

            @Override public <T> DataResult<Map<String, T>> encode(Optional<A> input, DynamicOps<T> ops, Map<String, T> fields) {
                if (input.isEmpty()) return DataResult.success(fields);
                return self.encodeStart(ops, input.get()).map(t -> put(fields, name, t));
            }
        };
    }

    /** An optional field with a default: absent or unreadable gives the default; the default is not written. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue),
                a -> Objects.equals(a, defaultValue) ? Optional.empty() : Optional.of(a));
    }

    private static <T> Map<String, T> put(Map<String, T> fields, String name, T value) {
        fields.put(name, value);
        return fields;
    }
}
