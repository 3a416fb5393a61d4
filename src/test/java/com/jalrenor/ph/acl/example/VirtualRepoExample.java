/*
 * Runs the traversal end to end against InMemoryHost, with two sub-repositories that hold the same
 * paths. LinesController picks MERGER for METADATA_PATH and RESOLVER for every other path. For a
 * merge it parses each sub-repository's copy into rows grouped by package name, then writes the
 * merged rows back as sorted text. main resolves a present file, an absent file and the metadata
 * file, and reads the merged result from the host's cache rather than from the value resolve
 * returns.
 */
package com.jalrenor.ph.acl.example;

import com.jalrenor.ph.acl.example.InMemoryHost.Request;
import com.jalrenor.ph.acl.example.InMemoryHost.TextResource;
import com.jalrenor.ph.acl.resource.PackageUnfoundedResource;
import com.jalrenor.ph.acl.virtual.VirtualRepoTraversal;
import com.jalrenor.ph.acl.virtual.resolution.PackageMetadataRow;
import com.jalrenor.ph.acl.virtual.resolution.PackageMetadataVersionsSet;
import com.jalrenor.ph.acl.virtual.resolution.PackageRepo;
import com.jalrenor.ph.acl.virtual.resolution.PackageRequestContext;
import com.jalrenor.ph.acl.virtual.resolution.PackageVirtualController;
import com.jalrenor.ph.acl.virtual.resolution.VirtualResolutionStrategyType;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.artifactory.common.repo.PackageType;
import org.artifactory.common.resource.BaseResource;

/**
 * Resolves a file, a missing file and a merged metadata file through a virtual repository of two
 * in-memory sub-repositories.
 */
public class VirtualRepoExample {
    public static final String METADATA_PATH = "index.txt";

    /** One "name version" line of the metadata file. */
    public record Row(String name, String version) implements PackageMetadataRow {
        /**
         * The package name is the key that extract groups rows under.
         */
        @Override
        public String getPackageIdentifier() {
            return name;
        }
    }

    /** The package handler's part: merges {@link #METADATA_PATH}, resolves every other path. */
    public static class LinesController implements PackageVirtualController<Row> {
        @Override
        public VirtualResolutionStrategyType getVirtualResolutionStrategy(PackageRequestContext context) {
            return METADATA_PATH.equals(context.getPath()) ? VirtualResolutionStrategyType.MERGER
                    : VirtualResolutionStrategyType.RESOLVER;
        }

        @Override
        public Map<String, LinkedHashSet<Row>> extract(BaseResource res, String virtualRepoKey, String path, PackageRepo sourceRepo) {
            // Splits each line on single spaces and groups by the first column, so "alpha
            // 1.0\nbeta 1.0" gives {alpha=[alpha 1.0], beta=[beta 1.0]}; a line without a space
            // makes cols[1] throw, and extra columns are dropped.
            return ((TextResource) res).getText().lines().map(line -> line.split(" "))
                    .collect(Collectors.groupingBy(cols -> cols[0], Collectors.mapping(cols -> new Row(cols[0], cols[1]),
                            Collectors.toCollection(LinkedHashSet::new))));
        }

        @Override
        public InputStream toInputStream(Map<String, PackageMetadataVersionsSet<Row>> metadata, PackageRequestContext requestContext) {
            // The TreeMap orders package names, and each name's lines are sorted as strings, so
            // rows alpha 2.0 and alpha 1.0 print as "alpha 1.0\nalpha 2.0"; joining leaves no
            // trailing newline.
            String text = new TreeMap<>(metadata).values().stream()
                    .flatMap(set -> set.getVersions().stream().map(row -> row.name() + " " + row.version()).sorted())
                    .collect(Collectors.joining("\n"));
            return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    public static void main(String[] args) throws Exception {
        // npm-local has priority resolution and npm-remote does not, and both hold the same two
        // paths with different text.
        InMemoryHost host = new InMemoryHost("npm-virtual", PackageType.NPM);
        host.addRepo("npm-local", true).getFiles().putAll(Map.of(
                "tools/hello.txt", "hello from npm-local",
                METADATA_PATH, "alpha 1.0\nbeta 1.0"));
        host.addRepo("npm-remote", false).getFiles().putAll(Map.of(
                "tools/hello.txt", "hello from npm-remote",
                METADATA_PATH, "alpha 2.0\ngamma 1.0"));
        VirtualRepoTraversal traversal = host.traversal();
        LinesController controller = new LinesController();

        // The cast assumes the file is found; a PackageUnfoundedResource here would throw
        // ClassCastException.
        TextResource hello = (TextResource) traversal.resolve(new Request("npm-virtual", "tools/hello.txt"), controller, InMemoryHost::fetch);
        System.out.println("RESOLVER tools/hello.txt from " + hello.getRepoKey() + ": " + hello.getText());

        // Here the cast assumes the unfound case, whose status and reason are printed.
        PackageUnfoundedResource missing = (PackageUnfoundedResource) traversal.resolve(
                new Request("npm-virtual", "tools/missing.txt"), controller, InMemoryHost::fetch);
        System.out.println("RESOLVER tools/missing.txt: " + missing.getStatusCode() + " " + missing.getReason());

        // The return value is ignored; the merged text is read from the cache entry the upload
        // wrote under the path.
        traversal.resolve(new Request("npm-virtual", METADATA_PATH), controller, InMemoryHost::fetch);
        TextResource merged = (TextResource) host.cache.get(METADATA_PATH);
        System.out.println("MERGER " + METADATA_PATH + " uploaded to the " + merged.getRepoKey() + " cache:\n" + merged.getText());
    }
}
