package com.st.configurator.model;

/**
 * A semaphore declared in the project's IP mode files: its name and the file that declares it.
 */
public class Semaphore {

    private final String name;
    private final String fileName;

    public Semaphore(final String name, final String fileName) {
        this.name = name;
        this.fileName = fileName;
    }

    public String getName() {
        return name;
    }

    public String getFileName() {
        return fileName;
    }
}
