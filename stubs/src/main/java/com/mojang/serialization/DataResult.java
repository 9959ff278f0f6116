// Stand-in for DataFixerUpper's DataResult: a value or an error message (with an optional partial value).
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public final class DataResult<R> {
    private final R value;
    private final PartialResult<R> error;

    private DataResult(R value, PartialResult<R> error) {
        this.value = value;
        this.error = error;
    }

    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(value, null);
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        // The supplier is called at once here; DataFixerUpper keeps it and builds the message only
        // when asked.
        return new DataResult<>(null, new PartialResult<>(message.get(), null));
    }

    public static <R> DataResult<R> error(Supplier<String> message, R partial) {
        return new DataResult<>(null, new PartialResult<>(message.get(), partial));
    }

    public static <R> DataResult<R> error(String message) {
        return new DataResult<>(null, new PartialResult<>(message, null));
    }

    /** The value, empty on error. */
    public Optional<R> result() { return Optional.ofNullable(value); }

    public Optional<PartialResult<R>> error() { return Optional.ofNullable(error); }

    /** The value, else (reporting the error to onError) the partial value, if any. */
    public Optional<R> resultOrPartial(Consumer<String> onError) {
        if (error == null) return Optional.of(value);
        onError.accept(error.message);
        return Optional.ofNullable(error.partial);
    }

    /** The value, else (reporting the error to onError) the partial value when allowed and present, else throws. */
    public R getOrThrow(boolean allowPartial, Consumer<String> onError) {
        if (error == null) return value;
        onError.accept(error.message);
        if (allowPartial && error.partial != null) return error.partial;
        throw new RuntimeException(error.message);
    }

    public <T> DataResult<T> map(Function<? super R, ? extends T> function) {
        if (error == null) return success(function.apply(value));
        return new DataResult<>(null, new PartialResult<>(error.message, error.partial == null ? null : function.apply(error.partial)));
    }

    public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> function) {
        if (error == null) return function.apply(value);
        if (error.partial == null) return error(error.message);
        DataResult<T> next = function.apply(error.partial);
        String message = next.error == null ? error.message : error.message + "; " + next.error.message;
        T partial = next.error == null ? next.value : next.error.partial;
        return new DataResult<>(null, new PartialResult<>(message, partial));
    }

    @Override public String toString() {
        return error == null ? "DataResult.Success[" + value + "]" : "DataResult.Error['" + error.message + "']";
    }

    public static final class PartialResult<R> {
        private final String message;
        private final R partial;

        PartialResult(String message, R partial) {
            this.message = message;
            this.partial = partial;
        }

        public String message() { return message; }
    }
}
