package com.zalnenor.android.min;

import java.util.concurrent.Executor;

/**
 * Supplies an Executor on demand. BaseAdFactory keeps one of these for its subclasses.
 */
public interface ExecutorProvider {
    Executor getExecutor();
}
