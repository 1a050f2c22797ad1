import coursierapi.*;
import java.io.File;
import java.nio.file.*;
import java.util.*;

/**
 * Dev-time helper that computes the pom's flat library list: resolves the direct libraries Gradle-style (highest
 * version wins, forced versions, exclusions) and prints every artifact as group:artifact:version:extension.
 * Entries without classes (Kotlin-multiplatform roots, empty -ktx AARs) and duplicated classes are then left out by hand.
 *   mvn dependency:get -Dartifact=io.get-coursier:interface:1.0.30
 *   javac -cp interface-1.0.30.jar tools/Resolve.java -d /tmp && java -cp interface-1.0.30.jar:/tmp Resolve deps.txt force.txt excl.txt
 * deps.txt and force.txt hold group:artifact:version lines, excl.txt group:artifact lines.
 */
public class Resolve {
  static List<String[]> read(String file) throws Exception {
    List<String[]> rows = new ArrayList<>();
    for (String line : Files.readAllLines(Paths.get(file))) {
      line = line.trim();
      if (!line.isEmpty() && !line.startsWith("#")) rows.add(line.split(":"));
    }
    return rows;
  }

  public static void main(String[] args) throws Exception {
    Fetch fetch = Fetch.create().addArtifactTypes("jar", "aar", "bundle");
    for (String[] p : read(args[0])) fetch.addDependencies(Dependency.of(p[0], p[1], p[2]));
    ResolutionParams params = ResolutionParams.create();
    for (String[] p : read(args[1])) params.forceVersion(coursierapi.Module.of(p[0], p[1]), p[2]);
    for (String[] p : read(args[2])) params.addExclusion(p[0], p[1]);
    for (Map.Entry<Artifact, File> e : fetch.withResolutionParams(params).fetchResult().getArtifacts()) {
      String[] path = e.getValue().getPath().split("/maven2/")[1].split("/");
      int n = path.length;
      String group = String.join(".", Arrays.copyOf(path, n - 3));
      String name = path[n - 1];
      System.out.println(group + ":" + path[n - 3] + ":" + path[n - 2] + ":" + name.substring(name.lastIndexOf('.') + 1));
    }
  }
}
