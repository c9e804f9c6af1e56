package com.ixsadex.villes.ui.components.navigation

/**
 * Returns the [List] of cities offered in the drawer.
 */
internal object DrawerCities : () -> List<City> {
    /**
     * Each call builds a fresh array, so callers never share one list instance. The list order is
     * the order shown in the drawer, with the first three cities first and the rest alphabetical.
     */
    override fun invoke(): List<City> {
        return arrayOf(
            City(name = "Paris"),
            City(name = "Lyon"),
            City(name = "Lille"),
            City(name = "Annecy"),
            City(name = "Biarritz"),
            City(name = "Bordeaux"),
            City(name = "Bruxelles"),
            City(name = "Chambery"),
            City(name = "Chamrousse"),
            City(name = "Geneve"),
            City(name = "Grenoble"),
            City(name = "Londres"),
            City(name = "Marseille"),
            City(name = "Montpellier"),
            City(name = "Metz"),
            City(name = "Nantes"),
            City(name = "Nice"),
            City(name = "Rouen"),
            City(name = "Toulouse"),
        ).asList()
    }
}
