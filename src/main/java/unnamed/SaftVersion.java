/*
 * Lists SAF-T versions, each with a short code, a description, a schema file name and a version
 * string. Lookups by code or version scan the constants in declaration order and return null for
 * empty or unmatched input.
 */
package unnamed;

/**
 * Possible versions of a SAF-T file.
 */

public enum SaftVersion {
  R04("R04", "Portaria n.º 302/2016 (versão 1.04_01)", "SAFTPT_1_04_01_permissivo.xsd", "1.04_01"),
  R03("R03", "Portaria n.º 274/2013 (versão 1.03_01)", "SAFTPT_1_03_01_permissivo.xsd", "1.03_01"),
  R02("R02", "Portaria n.º 160/2013 (versão 1.02_01)", "SAFTPT_1_02_permissivo.xsd", "1.02_01");

  /**
   * These fields are public and not final, so assigning one changes the shared constant for every
   * user.
   */
  public String code;
  public String description;
  public String schemaFile;
  public String version;

  public static SaftVersion[] valuesCopy() {
    // Callers may change the returned array without affecting later values() results.
    return (SaftVersion[]) SaftVersion.values().clone();
  }

  private static SaftVersion fromName(String name) {
    // Matches the constant name, not the code field, and throws IllegalArgumentException for
    // unknown names.
    return Enum.valueOf(SaftVersion.class, name);
  }

  SaftVersion(String code, String description, String schemaFile, String version) {
    this.code = code;
    this.description = description;
    this.schemaFile = schemaFile;
    this.version = version;
  }

  public final String getCode() {
    return this.code;
  }

  public final String getDescription() {
    return this.description;
  }

  public final String getSchemaFile() {
    return this.schemaFile;
  }

  public final String getVersion() {
    return this.version;
  }

  @Override
  public final String toString() {
    // Gives the description, so lists and combo boxes show the description, not the code.
    return this.description;
  }

  public static SaftVersion findByCode(String value) {
    if (StringUtils.isEmpty(value)) {
      return null;
    } else {
      SaftVersion[] versions = SaftVersion.valuesCopy();
      int i = 0;

      for (int length = versions.length; i < length; i++) {
        SaftVersion saftVersion = versions[i];

        // The match is exact and case-sensitive: findByCode("R03") returns R03, but "r03" returns
        // null.
        if (saftVersion.code.equals(value)) {
          return saftVersion;
        }
      }

      return null;
    }
  }

  public static SaftVersion findByVersion(String version) {
    if (StringUtils.isEmpty(version)) {
      return null;
    } else {
      SaftVersion[] versions = SaftVersion.valuesCopy();
      int i = 0;

      for (int length = versions.length; i < length; i++) {
        SaftVersion saftVersion = versions[i];

        // Matches only the version string. For example, "1.02_01" gives R02, but "R02" gives null.
        if (saftVersion.version.equals(version)) {
          return saftVersion;
        }
      }

      return null;
    }
  }
}
