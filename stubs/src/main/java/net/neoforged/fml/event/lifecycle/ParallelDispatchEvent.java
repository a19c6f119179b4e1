// Stand-in for FML's ParallelDispatchEvent: a setup event whose enqueued work runs on the main thread after the event.
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class ParallelDispatchEvent extends Event implements IModBusEvent {
	private final List<Runnable> work = new ArrayList<>();
	private final List<CompletableFuture<Void>> futures = new ArrayList<>();

	/**
	 * Only the Runnable form exists; FML also offers enqueueWork(Supplier), whose future carries
	 * the supplied value.
	 */
	public CompletableFuture<Void> enqueueWork(Runnable runnable) {
		CompletableFuture<Void> future = new CompletableFuture<>();
		synchronized (work) {
			work.add(runnable);
			futures.add(future);
		}
		return future;
	}

	/** Launcher hook: runs the queued work in order once every listener has seen the event; a failing task is rethrown. */
	public void runEnqueuedWork() {
		List<Runnable> tasks;
		List<CompletableFuture<Void>> done;
		synchronized (work) {
			tasks = List.copyOf(work);
			done = List.copyOf(futures);
			work.clear();
			futures.clear();
		}
		for (int i = 0; i < tasks.size(); i++) {
			try {
				tasks.get(i).run();
				done.get(i).complete(null);
			} catch (RuntimeException e) {
				done.get(i).completeExceptionally(e);
				throw e;
			}
		}
	}
}
