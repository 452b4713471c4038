/*
 * Base for one step of a pipeline. prepare links a stage to its context, parent, input and
 * listener, assigns it an id, and then runs the init hook with the stage's arguments. Subclasses
 * do their work in execute. The notify methods forward lifecycle events to the listener and do
 * nothing when none was given.
 */
package com.bykv.vk.openvk.preload.pipeline;

import com.bykv.vk.openvk.preload.pipeline.listener.Listener;
import java.util.concurrent.atomic.AtomicLong;

public abstract class Stage<IN, OUT> {
    /**
     * Shared by all stages, but only root stages draw from it, so root ids keep rising across
     * pipelines.
     */
    private static AtomicLong nextId = new AtomicLong();
    private Listener listener;
    Stage parent;
    private long id;
    private Context2<? extends Object> context;
    OUT output;
    IN input;

    public final long getId() {
        return id;
    }

    final void notifyStart() {
        if (listener == null) {
            return;
        }
        listener.onStart(context, this);
    }

    final void notifyFinish() {
        if (listener == null) {
            return;
        }
        listener.onFinish(context, this);
    }

    final void notifyComplete() {
        if (listener == null) {
            return;
        }
        listener.onComplete(context, this);
    }

    public abstract Object execute(Context2<OUT> context2, IN in) throws Throwable;

    public final OUT getOutput() {
        return output;
    }

    final void prepare(Context2 ctx, Stage parent, IN input, Listener listener, Object[] args) {

        this.context = new DefaultContext(ctx);
        this.parent = parent;
        this.input = input;
        this.listener = listener;
        // Child stages share the id of their parent; a root stage takes a new one.
        if (parent != null) {
            this.id = parent.id;
        } else {
            this.id = nextId.getAndIncrement();
            // getAndIncrement wraps after Long.MAX_VALUE: the next call returns Long.MIN_VALUE. A
            // negative id therefore means the counter is used up.
            if (this.id < 0) {
                throw new RuntimeException("Pipeline ID use up!");
            }
        }
        // init runs last, so an override already sees the id, parent, input and listener set.
        init(args);
    }

    protected void init(Object... args) {
    }

    final void notifyError(Throwable e) {
        if (listener == null) {
            return;
        }
        listener.onError(context, this, e);
    }

    final void notifyFailure(Throwable e) {
        if (listener == null) {
            return;
        }
        listener.onFailure(context, this, e);
    }

    protected final void notifyException(Throwable e) {
        if (listener == null) {
            return;
        }
        listener.onException(context, this, e);
    }
}
