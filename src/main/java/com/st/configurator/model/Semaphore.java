package com.st.configurator.model;

/**
 * A semaphore declared in the project's IP mode files.
 */
public class Semaphore {

    /**
     * The only state, fixed at construction. There is no equals, so two Semaphores of one name are
     * distinct objects.
     */
    private final String name;

    public Semaphore(final String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
