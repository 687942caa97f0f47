// Stand-in for DataFixerUpper's Codec: not the real library; only what the mod and the stand-ins use.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

/** Decodes and encodes values of type A through any DynamicOps. */
public interface Codec<A> {
    Codec<Integer> INT = new Codec<>() {
        @Override
        public <T> DataResult<Integer> parse(DynamicOps<T> ops, T input) {
            return ops.getNumberValue(input).map(Number::intValue);
        }

        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Integer value) {
            return DataResult.success(ops.createNumeric(value));
        }
    };

    Codec<String> STRING = new Codec<>() {
        @Override
        public <T> DataResult<String> parse(DynamicOps<T> ops, T input) {
            return ops.getStringValue(input);
        }

        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, String value) {
            return DataResult.success(ops.createString(value));
        }
    };

    Codec<Boolean> BOOL = new Codec<>() {
        @Override
        public <T> DataResult<Boolean> parse(DynamicOps<T> ops, T input) {
            return ops.getBooleanValue(input);
        }

        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Boolean value) {
            return DataResult.success(ops.createBoolean(value));
        }
    };

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);

    /** A map with string keys read and written through the key codec; it keeps the entry order. */
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> elementCodec) {
        return new Codec<>() {
            @Override
            public <T> DataResult<Map<K, V>> parse(DynamicOps<T> ops, T input) {
                // The first failing entry ends the parse with only its message; DataFixerUpper's
                // map codec goes through every entry, joins all the errors and keeps the good
                // entries as a partial result.
                return ops.getMap(input).flatMap(entries -> {
                    DataResult<Map<K, V>> result = DataResult.success(new LinkedHashMap<>());
                    for (Map.Entry<String, T> e : entries.entrySet()) {
                        result = result.flatMap(map -> keyCodec.parse(ops, ops.createString(e.getKey()))
                                .flatMap(k -> elementCodec.parse(ops, e.getValue()).map(v -> put(map, k, v)))
                                .mapError(error -> "Key \"" + e.getKey() + "\": " + error));
                    }
                    return result.map(Collections::unmodifiableMap);
                });
            }

            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Map<K, V> input) {
                DataResult<Map<String, T>> result = DataResult.success(new LinkedHashMap<>());
                for (Map.Entry<K, V> e : input.entrySet()) {
                    result = result.flatMap(map -> keyCodec.encodeStart(ops, e.getKey()).flatMap(ops::getStringValue)
                            .flatMap(k -> elementCodec.encodeStart(ops, e.getValue()).map(v -> put(map, k, v))));
                }
                return result.map(ops::createMap);
            }
        };
    }

    private static <K, V> Map<K, V> put(Map<K, V> map, K key, V value) {
        map.put(key, value);
        return map;
    }

    default Codec<List<A>> listOf() {
        Codec<A> element = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T input) {
                // Here too the first bad element ends the parse, whereas DataFixerUpper's list
                // codec reports all failing elements and keeps the rest as a partial result.
                return ops.getStream(input).flatMap(items -> {
                    DataResult<List<A>> result = DataResult.success(new ArrayList<>());
                    for (T item : items.toList()) {
                        result = result.flatMap(list -> element.parse(ops, item).map(a -> add(list, a)));
                    }
                    return result.map(Collections::unmodifiableList);
                });
            }

            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> input) {
                DataResult<List<T>> result = DataResult.success(new ArrayList<>());
                for (A a : input) {
                    result = result.flatMap(list -> element.encodeStart(ops, a).map(t -> add(list, t)));
                }
                return result.map(list -> ops.createList(list.stream()));
            }
        };
    }

    private static <E> List<E> add(List<E> list, E element) {
        list.add(element);
        return list;
    }

    default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        return comapFlatMap(a -> DataResult.success(to.apply(a)), from);
    }

    /** Decoding may fail (e.g. an unknown name); encoding always succeeds. */
    default <B> Codec<B> comapFlatMap(Function<? super A, ? extends DataResult<? extends B>> to,
                                      Function<? super B, ? extends A> from) {
        Codec<A> base = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<B> parse(DynamicOps<T> ops, T input) {
                return base.parse(ops, input).flatMap(to);
            }

            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, B input) {
                return base.encodeStart(ops, from.apply(input));
            }
        };
    }

    /** A required field: missing is an error. */
    default MapCodec<A> fieldOf(String name) {
        return field(this, name, true).xmap(Optional::get, Optional::of);
    }

    /** Missing gives Optional.empty(); a present field that fails to decode is an error. */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return field(this, name, false);
    }

    /** Missing gives the default, which is also left out when encoding. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue),
                a -> Objects.equals(a, defaultValue) ? Optional.empty() : Optional.of(a));
    }

    private static <A> MapCodec<Optional<A>> field(Codec<A> codec, String name, boolean required) {
        return new MapCodec<>() {
            @Override
            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, Map<String, T> input) {
                T value = input.get(name);
                if (value == null) {
                    return required ? DataResult.error(() -> "Missing field \"" + name + "\"")
                            : DataResult.success(Optional.empty());
                }
                return codec.parse(ops, value).map(Optional::of).mapError(error -> "Field \"" + name + "\": " + error);
            }

            @Override
            public <T> DataResult<Map<String, T>> encode(Optional<A> input, DynamicOps<T> ops, Map<String, T> prefix) {
                if (input.isEmpty()) {
                    return DataResult.success(prefix);
                }
                return codec.encodeStart(ops, input.get()).map(v -> put(prefix, name, v));
            }
        };
    }
}
