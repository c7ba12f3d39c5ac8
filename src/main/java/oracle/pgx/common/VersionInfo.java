/*
 * Version descriptor that Jackson maps to fields with snake_case property names. The private
 * no-argument constructor and private setters let deserialization fill an instance, while the
 * public getters expose the values. getInstance returns fixed release, API, build and commit
 * strings, and only the server type varies. The PGQL version is a constant rather than a field, so
 * it appears in getPgqlVersion and toString but is never set from input.
 */
package oracle.pgx.common;

import com.fasterxml.jackson.annotation.JsonProperty;

public class VersionInfo {

    @JsonProperty("release_version")
    private String releaseVersion;

    /**
     * Stored in JSON as version rather than apiVersion.
     */
    @JsonProperty("version")
    private String apiVersion;

    @JsonProperty("server_type")
    private String serverType;

    /**
     * Stored in JSON as built, while the getter is named getBuild.
     */
    @JsonProperty("built")
    private String build;

    /**
     * Unannotated, so Jackson uses its default property name.
     */
    private String commit;

    private static final String PGQL_VERSION = "2.0";

    @SuppressWarnings("unused") // serialization framework hook
    private VersionInfo() {
    }

    /**
     * The argument order differs from the field order: built comes third and serverType fourth, so
     * callers must pass them in that order.
     */
    public VersionInfo(String releaseVersion, String apiVersion, String built, String serverType, String commit) {
        this.releaseVersion = releaseVersion;
        this.apiVersion = apiVersion;
        this.serverType = serverType;
        this.commit = commit;
        this.build = built;
    }

    public String getReleaseVersion() {
        return releaseVersion;
    }

    @SuppressWarnings("unused") // serialization framework hook
    private void setReleaseVersion(String releaseVersion) {
        this.releaseVersion = releaseVersion;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    @SuppressWarnings("unused") // serialization framework hook
    private void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public String getServerType() {
        return serverType;
    }

    @SuppressWarnings("unused") // serialization framework hook
    private void setServerType(String serverType) {
        this.serverType = serverType;
    }

    public String getBuild() {
        return build;
    }

    @SuppressWarnings("unused") // serialization framework hook
    private void setBuild(String build) {
        this.build = build;
    }

    public String getCommit() {
        return commit;
    }

    @SuppressWarnings("unused") // serialization framework hook
    private void setCommit(String commit) {
        this.commit = commit;
    }

    public String getPgqlVersion() {
        return PGQL_VERSION;
    }

    @Override
    public String toString() {
        // Lists the fields as name=value pairs inside brackets, with the constant PGQL version
        // placed after apiVersion.
        final StringBuilder sb = new StringBuilder();
        sb.append(this.getClass().getSimpleName());
        sb.append("[");
        sb.append("releaseVersion=").append(releaseVersion);
        sb.append(",apiVersion=").append(apiVersion);
        sb.append(",pgqlVersion=").append(PGQL_VERSION);
        sb.append(",serverType=").append(serverType);
        sb.append(",build=").append(build);
        sb.append(",commit=").append(commit);
        sb.append("]");
        return sb.toString();
    }

    public static VersionInfo getInstance(String serverFlavor) {
        // Every call builds a new instance; only serverFlavor comes from the caller.
        return new VersionInfo("23.4.3", "3.21.2", "2023-10-19T06:21:58.140-07:00", serverFlavor,
                "bea90084f33612118bfb45a9e474b6108f89ad10");
    }
}
