/*
 * Supplies the hard-coded cities offered in the navigation drawer, as a singleton that callers
 * invoke like a function to get a list of City values that carry only a label.
 */
package com.ixsadex.villes.ui.components.navigation

/**
 * Returns the [List] of cities offered in the drawer.
 */
internal object DrawerCities : () -> List<City> {
    override fun invoke(): List<City> {
        // Each call builds a new array and wraps it with asList, so callers get a fixed-size list
        // in the order written here.
        return arrayOf(
            City(label = "Paris"),
            City(label = "Lyon"),
            City(label = "Lille"),
            City(label = "Annecy"),
            City(label = "Biarritz"),
            City(label = "Bordeaux"),
            City(label = "Bruxelles"),
            City(label = "Chambery"),
            City(label = "Chamrousse"),
            City(label = "Geneve"),
            City(label = "Grenoble"),
            City(label = "Londres"),
            City(label = "Marseille"),
            City(label = "Montpellier"),
            City(label = "Metz"),
            City(label = "Nantes"),
            City(label = "Nice"),
            City(label = "Rouen"),
            City(label = "Toulouse"),
        ).asList()
    }
}
