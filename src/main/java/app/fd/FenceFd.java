package app.fd;

/** A "sync fence" fd seen open at [time] (System.nanoTime); two entries for the same fd are equal. */
public final class FenceFd {
    public final int fd;
    public final long time;
    public final String name;

    public FenceFd(int fd, long time, String name) {
        this.fd = fd;
        this.time = time;
        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof FenceFd && ((FenceFd) other).fd == fd;
    }

    @Override
    public int hashCode() {
        return fd;
    }

    @Override
    public String toString() {
        return "FenceFd(fd=" + fd + ", time=" + time + ", name=" + name + ')';
    }
}
