package com.dortedex.aam.admin.util;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {

    /**
     * A file or directory (src) and the name it gets inside the zip (dst).
     */
    public static class SrcDst {
        private final File src;
        private final String dst;

        public SrcDst(File src, String dst) {
            this.src = src;
            this.dst = dst;
        }

        public File getSrc() {
            return src;
        }

        public String getDst() {
            return dst;
        }
    }

    /**
     * Writes the given files and directories (recursively) into one zip file. A directory is stored under its dst name,
     * its content keeps the relative paths. Sources that do not exist are skipped.
     */
    public static void dirsToZip(List<SrcDst> dirs, Path zipFile) throws IOException {
        try (OutputStream os = Files.newOutputStream(zipFile);
             ZipOutputStream zos = new ZipOutputStream(os)) {
            for (SrcDst dir : dirs) {
                Path src = dir.getSrc().toPath();
                if (Files.isDirectory(src)) {
                    List<Path> files;
                    try (Stream<Path> walk = Files.walk(src)) {
                        files = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
                    }
                    for (Path file : files) {
                        addFile(zos, file, dir.getDst() + "/" + src.relativize(file).toString().replace(File.separatorChar, '/'));
                    }
                } else if (Files.isRegularFile(src)) {
                    addFile(zos, src, dir.getDst());
                }
            }
        }
    }

    private static void addFile(ZipOutputStream zos, Path file, String entryName) throws IOException {
        ZipEntry entry = new ZipEntry(entryName);
        entry.setTime(Files.getLastModifiedTime(file).toMillis());
        zos.putNextEntry(entry);
        Files.copy(file, zos);
        zos.closeEntry();
    }
}
