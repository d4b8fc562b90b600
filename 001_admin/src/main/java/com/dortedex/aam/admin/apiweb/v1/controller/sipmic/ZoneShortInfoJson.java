/*
 * Minimal zone reference holding only an id and a name, exposed through plain getters and setters.
 */
package com.dortedex.aam.admin.apiweb.v1.controller.sipmic;

public class ZoneShortInfoJson {

  private Integer id;
  private String name;


  public Integer getId() {
    return id;
  }

  public String getName() {
    return name;
  }


  public void setId(final Integer id) {
    this.id = id;
  }

  public void setName(final String name) {
    this.name = name;
  }
}
