/*
 * Maps a supplier to a JPA table and to a JAXB element named supplier, with a name and a country
 * held as a string.
 */
package net.obnotia.essential.example.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A supplier of wines.
 */
@Entity
@XmlRootElement(name = "supplier")
public class Supplier {
    /**
     * The database assigns it on insert; before the entity is persisted it is null.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;
    private String name;
    private String country;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
