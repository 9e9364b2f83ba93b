/*
 * Part of the mesh node STAND-IN (see MeshNode): files under a temporary root folder.
 */
package tech.telnerio.mesh.stub;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import tech.telnerio.mesh.psi.FileSystem;
import tech.telnerio.mesh.types.FileEntry;

final class NodeFileSystem implements FileSystem {
    private final Path root;

    NodeFileSystem() throws IOException {
        root = Files.createTempDirectory("mesh-fs");
    }

    private Path resolve(String path) {
        return root.resolve(path.replaceFirst("^/+", ""));
    }

    @Override
    public boolean exist(String path) {
        return Files.exists(resolve(path));
    }

    @Override
    public void mkdir(String path) {
        io(() -> Files.createDirectories(resolve(path)));
    }

    @Override
    public void write(String path, byte[] buff) {
        Path file = resolve(path);
        io(() -> Files.write(Files.createDirectories(file.getParent()).resolve(file.getFileName()), buff));
    }

    @Override
    public byte[] read(String path) {
        return io(() -> Files.readAllBytes(resolve(path)));
    }

    @Override
    public void remove(String path) {
        Path file = resolve(path);
        if (Files.exists(file)) {
            io(() -> {
                try (Stream<Path> files = Files.walk(file)) {
                    for (Path x : files.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) {
                        Files.delete(x);
                    }
                }
                return null;
            });
        }
    }

    @Override
    public void delete(List<String> paths) {
        paths.forEach(this::remove);
    }

    /**
     * The folder as a FileEntry: kind "dir", and the names in it, one a line, as its text.
     */
    @Override
    public FileEntry list(String path) {
        Path dir = resolve(path);
        FileEntry entry = new FileEntry();
        entry.setMno(path);
        entry.setKind("dir");
        entry.setText(io(() -> {
            try (Stream<Path> files = Files.list(dir)) {
                return files.map(x -> x.getFileName().toString()).sorted().collect(Collectors.joining("\n"));
            }
        }));
        return entry;
    }

    private interface IO<T> {
        T run() throws IOException;
    }

    private static <T> T io(IO<T> action) {
        try {
            return action.run();
        } catch (IOException e) {
            throw new UncheckedIOException(e.getClass().getSimpleName() + ": " + e.getMessage(), e);
        }
    }
}
