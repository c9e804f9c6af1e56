package com.zalnenor.android.min;

public final class Lazy<T> implements ValueProvider<T> {
  public boolean initialized = false;
  public final ValueProvider<T> initializer;
  public T value;

  /**
   * Creates a lazy, which will initialize it's value using the specified initializer
   * the first time it's accessed.
   * @param initializer - Function providing the underlying value of the lazy
   */
  public Lazy(ValueProvider<T> initializer) {
    if (initializer == null) {
      throw new IllegalArgumentException("initializer cannot be null!");
    } else {
      this.initializer = initializer;
    }
  }

  /**
   * Synchronized so the initializer runs at most once, even with concurrent callers. A null result
   * is cached as well. If the initializer throws, the flag stays false and the next call retries.
   */
  public final synchronized T getValue() {
    if (!this.initialized) {
      this.value = this.initializer.get();
      this.initialized = true;
    }

    return this.value;
  }

  @Override
  public final T get() {
    return getValue();
  }
}
